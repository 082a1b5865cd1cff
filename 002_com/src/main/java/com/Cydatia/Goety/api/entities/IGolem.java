package com.Cydatia.Goety.api.entities;

/** Marks the golems, which may rest on a plinth. */
public interface IGolem {
}
