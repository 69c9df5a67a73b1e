// Stand-in for MPAndroidChart (not served by any registry): the description is never drawn here.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
