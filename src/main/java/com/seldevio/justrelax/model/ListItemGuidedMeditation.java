/*
 * Same icon, title and detail fields as a nature sound row, under its own type.
 */
package com.seldevio.justrelax.model;

public class ListItemGuidedMeditation extends ListItemNatureSounds
{
}
