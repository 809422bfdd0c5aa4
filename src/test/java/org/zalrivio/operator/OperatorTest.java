/*
 * Tests OperatorCollection's two-argument operators: max, min, first, second and the sums for int,
 * long, float and double. Two equal but distinct strings show which operand max and min return on
 * a tie.
 */
package org.zalrivio.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class OperatorTest {
	
	@Test
	public void combinesTwoValues() {
		assertEquals(Integer.valueOf(5), OperatorCollection.<Integer> max().exec(5, 3));
		assertEquals(Integer.valueOf(3), OperatorCollection.<Integer> min().exec(5, 3));
		assertEquals("l", OperatorCollection.<String> first().exec("l", "r"));
		assertEquals("r", OperatorCollection.<String> second().exec("l", "r"));
		assertEquals(Integer.valueOf(5), OperatorCollection.sumInt.exec(2, 3));
		assertEquals(Long.valueOf(5L), OperatorCollection.sumLong.exec(2L, 3L));
		assertEquals(5f, OperatorCollection.sumFloat.exec(2f, 3f), 0f);
		assertEquals(5d, OperatorCollection.sumDouble.exec(2d, 3d), 0d);
	}
	
	@Test
	public void maxAndMinTieGoesToRightOperand() {
		String l = new String("a");
		String r = new String("a");
		// When the operands compare equal, both max and min return the right operand r.
		assertSame(r, OperatorCollection.<String> max().exec(l, r));
		assertSame(r, OperatorCollection.<String> min().exec(l, r));
	}
}
