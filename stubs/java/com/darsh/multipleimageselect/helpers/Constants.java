// Stand-in for multipleimageselect (com.darsh.multipleimageselect:multipleimageselect:1.0.5), which no registry
// here serves: only the members this app calls.
package com.darsh.multipleimageselect.helpers;

public class Constants {
    /** The most images the user may select; the selection screen sets it from its "limit" extra. */
    public static int limit;
}
