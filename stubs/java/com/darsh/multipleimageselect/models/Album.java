// Stand-in for multipleimageselect (com.darsh.multipleimageselect:multipleimageselect:1.0.5), which no registry
// here serves: only the members this app calls.
package com.darsh.multipleimageselect.models;

/** A photo album: its name and the path of its cover image. */
public class Album {
    public String name;
    public String cover;
}
