public class StringLib 
{
	/**
	 * Returns the input unchanged; no transformation is applied.
	 */
	public String CriptString( String strIn)
	{
		String	strOut = strIn;
		
		return strOut;
	}
}
