package com.dalsafen.photovault;

import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

/**
 * Provides a NodeVisitor implementation to output Nodes to a given StringBuilder.
 */
public final class OutputNodeVisitor implements NodeVisitor {
    /**
     * Shared with the caller: output is appended to the caller's builder in place.
     */
    public final StringBuilder builder;

    /**
     * Create a new OutputNodeVisitor that accumulates the output into the given StringBuilder.
     * @param builder the output string builder
     */
    public OutputNodeVisitor(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void head(Node node, int depth) {
        // Runs as jsoup enters a node, before its children; all writing for a traversal happens
        // here.
        if (node instanceof TextNode) {
            builder.append(((TextNode) node).text());
        }
    }

    @Override
    public void tail(Node node, int depth) {
        // NodeVisitorHelper.tail has an empty body, so leaving a node appends nothing.
        NodeVisitorHelper.tail(this, node, depth);
    }
}
