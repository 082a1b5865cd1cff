package com.Welnerio.Goety.common.entities.extra;

import org.jetbrains.annotations.Nullable;

/**
 * Implemented by the generated extra servant classes, so that other code need not name a class that only exists at runtime.
 */
public interface ExtraServant {
    /**
     * The definition this servant was built from, or null if there is none.
     */
    @Nullable
    ExtraServantDefinition goety$definition();

    /** Set while the servant is rendered as the mob it is built upon. */
    void goety$setRenderingAsParent(boolean asParent);
}
