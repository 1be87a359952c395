/*
 * Holds a Vector of Building objects and renders them as text.
 */
package com.melnofen.android.core.response;

import com.melnofen.common.data.model.map.Building;

import java.util.Iterator;
import java.util.Vector;

public class MapResponse {
  /**
   * Every element is cast to Building in toString, so any other element type makes it throw
   * ClassCastException.
   */
  private Vector buildings;

  @Override
  public String toString() {
    String result;
    if (buildings == null) {
      result = "MapResponse[null buildings list]";
    } else {
      StringBuilder data = new StringBuilder();
      data.append("MapResponse[");
      for (Iterator iter = buildings.iterator(); iter.hasNext();) {
        Building element = (Building) iter.next();
        data.append(element);
        // Each building is followed by a newline, so two buildings A and B print as
        // "MapResponse[A\nB\n]".
        data.append("\n");
      }
      data.append("]");
      result = data.toString();
    }
    return result;
  }
}
