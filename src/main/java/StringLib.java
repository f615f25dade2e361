/**
 * CriptString returns its argument as it is, with no change applied.
 */
public class StringLib 
{
	public String CriptString( String strIn)
	{
		return strIn;
	}
}
