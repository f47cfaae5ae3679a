/*
 * Plain holder of six public int fields, with no methods.
 */
package My.MelteNex.JinKouJueYi;

class JD_DateFormat {
	public int Y;
	public int M;
	public int D;
	public int h;
	public int m;
	public int s;
}
