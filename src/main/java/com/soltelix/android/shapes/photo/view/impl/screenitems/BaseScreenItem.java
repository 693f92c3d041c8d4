/*
 * Keeps an item's identifier, fixed when it is made, and a visibility flag that show and hide set
 * and isVisible reports; a new item starts hidden.
 */
package com.soltelix.android.shapes.photo.view.impl.screenitems;

import com.soltelix.android.shapes.photo.view.ScreenItem;

/**
 * Common part of the screen items: the identifier and the shown state.
 */
public abstract class BaseScreenItem implements ScreenItem {

    private final String identifier;
    private boolean visible;

    public BaseScreenItem(String id) {
        identifier = id;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public boolean isEnabled() {
        // Enabled whether or not the item is visible.
        return true;
    }

    @Override
    public void show() {
        visible = true;
    }

    @Override
    public void hide() {
        visible = false;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }
}
