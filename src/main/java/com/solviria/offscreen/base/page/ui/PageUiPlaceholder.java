/*
 * Empty final class with no fields or methods; it holds no state and has no behavior.
 */
package com.solviria.offscreen.base.page.ui;

public final class PageUiPlaceholder {
}
