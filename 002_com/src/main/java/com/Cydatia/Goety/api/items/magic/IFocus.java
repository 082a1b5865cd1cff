package com.Cydatia.Goety.api.items.magic;

/** Marks a focus item, which a wand casts. */
public interface IFocus {
}
