// Stand-in for Minecraft's NonNullList: a fixed-size list whose empty slots hold a default.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    private NonNullList(List<E> list, E defaultValue) { this.list = list; this.defaultValue = defaultValue; }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }
    public static <E> NonNullList<E> withSize(int size, E value) { return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, value)), value); }

    public E get(int i) { return list.get(i); }
    /**
     * Here a null becomes the default (null for create()), and add takes null as it is.
     * Minecraft's NonNullList throws on null in both.
     */
    public E set(int i, E e) { return list.set(i, e == null ? defaultValue : e); }
    public void add(int i, E e) { list.add(i, e); }
    public E remove(int i) { return list.remove(i); }
    public int size() { return list.size(); }
}
