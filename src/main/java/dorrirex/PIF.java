/*
 * Holds one recorded path as per-tick speed and heading-change lists, keeping the lists it is
 * given.
 */
package dorrirex;

import java.util.ArrayList;

public class PIF 
{
	public ArrayList<Double> velocity=new ArrayList<Double>();
	public ArrayList<Double> headingChange=new ArrayList<Double>();
	public PIF(ArrayList<Double> velocity,ArrayList<Double> headingChange)
	{
		this.velocity=velocity;
		this.headingChange=headingChange;
	}
}
