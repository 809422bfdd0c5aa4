/*
 * Parses a small XML string and checks that every child node, text included, is counted, while the
 * child-element iterator yields only elements in order, optionally filtered by tag name.
 */
package org.zalrivio.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class XMLUtilTest {
	
	/**
	 * Keeps iteration order and duplicates, so the assertions check the whole sequence.
	 */
	private static List<String> tagNames(Iterable<Element> elements) {
		List<String> res = new ArrayList<String>();
		for (Element e : elements) res.add(e.getTagName());
		return res;
	}
	
	@Test
	public void walksChildElementsSkippingTextAndFilteringByTag() throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<r>t<a/> <b/><a/></r>".getBytes("UTF-8"))).getDocumentElement();
		// The five children are text "t", a, a whitespace text node, b and a.
		assertEquals(5, XMLUtil.nodeList(root.getChildNodes()).size());
		assertEquals(Arrays.asList("a", "b", "a"), tagNames(XMLUtil.childElementIterator(root)));
		assertEquals(Arrays.asList("a", "a"), tagNames(XMLUtil.childElementIterator(root, "a")));
	}
}
