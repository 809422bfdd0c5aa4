/*
 * Null-tolerant collection size helper, returning -1 when the collection is null.
 */
package org.zalrivio.util.ellibs;

import java.util.Collection;

public class CollectionLib {
	private CollectionLib() {}

	public static int size(Collection<?> c) {
		return c == null ? -1 : c.size();
	}
}
