/*
 * Checks that StringLib.CriptString returns a tagged string unchanged, including its control
 * character.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringLibTest {

	@Test
	public void criptStringReturnsItsInputUnchanged() {
		assertEquals("<r>\u001a</r>", new StringLib().CriptString("<r>\u001a</r>"));
	}
}
