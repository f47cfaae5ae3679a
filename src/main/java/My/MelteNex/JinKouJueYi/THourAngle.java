/*
 * Plain holder of double fields and one String, with no methods of its own.
 */
package My.MelteNex.JinKouJueYi;

class THourAngle {	
	double c2;
	double h2;
	double c3;
	double h3;
	double c;
	double h;
	String sm;
	double j;
	double z;
	double H;
	double H1; // 春分点的当地时角(也叫本初子午圈的时角)
	double H0; // 当地时角
	double H2;
	double H3;
	double H4;
	double x;
	double s;
}
