/*
 * Plain holder of eight double fields, with no methods or logic.
 */
package My.MelteNex.JinKouJueYi;

class TEarTwoPoint {
	double R1;
	double R2;
	double W;
	double D;
	double J;
	double x;
	double y;
	double z; 
}
