/*
 * Iterates the direct element children of a DOM element, optionally restricted to one tag name. A
 * list view over the NodeList is filtered to Element nodes and cast, then optionally filtered
 * again by tag name.
 */
package org.zalrivio.xml;

import java.util.AbstractList;
import java.util.List;

import org.zalrivio.filter.Filter;
import org.zalrivio.filter.FilterCollection;
import org.zalrivio.transformer.TransformerCollection;
import org.zalrivio.util.CollectionUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtil {
	private XMLUtil() {}

	/**
	 * Read-only view that reads the NodeList on each call rather than copying it.
	 */
	public static List<Node> nodeList(NodeList nl) {
		return new AbstractList<Node>() {
			@Override
			public Node get(int index) {
				return nl.item(index);
			}

			@Override
			public int size() {
				return nl.getLength();
			}
		};
	}

	public static Iterable<Element> childElementIterator(Element root) {
		return CollectionUtil.transform(
			CollectionUtil.applyFilter(
				nodeList(root.getChildNodes()),
				FilterCollection.isAssignableFromFilter(Element.class)
			),
			TransformerCollection.cast(Element.class)
		);
	}

	public static Filter<Element> tagNameFilter(final String tagName) {
		return new Filter<Element>() {
			@Override
			public boolean matches(Element t) {
				// Exact, case-sensitive match on the tag name; a prefixed name must include its
				// prefix.
				return t.getTagName().equals(tagName);
			}
		};
	}

	public static Iterable<Element> childElementIterator(Element root, String tag) {
		return CollectionUtil.applyFilter(
			childElementIterator(root),
			tagNameFilter(tag)
		);
	}
}
