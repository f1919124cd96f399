/*
 * Static tail hook for a jsoup NodeVisitor; its body is empty.
 */
package com.dalsafen.photovault;

import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

public final class NodeVisitorHelper {
  public static void tail(NodeVisitor nodeVisitor, Node node, int depth) {
  }
}
