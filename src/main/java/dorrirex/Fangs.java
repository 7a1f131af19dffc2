/*
 * Aims the gun by replaying recorded enemy movement. The kd-tree maps the current clue vector to
 * indices into the parallel velocity and headingChange lists. fire() projects each matched path
 * forward tick by tick until a bullet of the chosen power could reach the predicted point, then
 * collapses the end points into one aim point, turns the gun there and fires. test() repeats the
 * projection once per clue index and queues each trial aim point in testerGunData. updateGun()
 * counts those entries down on every call and, when one comes due, credits gunScoreArray for that
 * clue by how close the point was to the enemy.
 */
package dorrirex;

import dorrirex.ags.kdtree.KdTree;
import dorrirex.ags.kdtree.NearestNeighborIterator;
import dorrirex.ags.kdtree.SquareManhattanDistanceFunction;

import java.awt.Color;
import java.util.ArrayList;

import robocode.AdvancedRobot;
import robocode.util.Utils;

public class Fangs
{
    /**
     * Each row is one recorded path's per-tick speeds; the row index is the Integer stored in
     * clues, and headingChange uses the same row index.
     */
    public static ArrayList<ArrayList<Double>> velocity=new ArrayList<ArrayList<Double>>();
    public static ArrayList<ArrayList<Double>> headingChange=new ArrayList<ArrayList<Double>>();
    public static KdTree<Integer> clues = new KdTree<Integer>(19);
    public static ArrayList<String> names=new ArrayList<String>();
    /**
     * Each entry is {ticks until due, aim x, aim y, clue index} as built in test(); updateGun()
     * decrements field 0 on every call.
     */
    public static ArrayList<Integer[]> testerGunData=new ArrayList<Integer[]>();
    public static ArrayList<Integer[]> toRemoveV=new ArrayList<Integer[]>();
    /**
     * Indexed by the clue index stored in testerGunData; each due trial adds the inverse of its
     * miss distance, so nearer trials add more.
     */
    public static Double[] gunScoreArray = new Double[]{0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0};
    public static int clusterSize=1;
    public static int kdTreeControllingLength = AntiBotTuner.usingClues.length; 
    
    public static void fire(AdvancedRobot Wolf)
	{
		double firePower = CalculateFirePower.calculateFirePower();
		Bullet myBullet = new Bullet(firePower,Wolf);
		myBullet.appear();
		int currentIndex=WhiteFang.enemyVelocity.size()-1;
		double enemyX=WhiteFang.enemyX.get(currentIndex);
		double enemyY=WhiteFang.enemyY.get(currentIndex);
		int[] bestIndices = new int[clusterSize];
		// Asks for clusterSize neighbours; if the tree returns fewer, the unfilled bestIndices
		// slots stay 0 and replay path 0.
		NearestNeighborIterator<Integer> iterator = clues.getNearestNeighborIterator(AntiBotTuner.currentClues,clusterSize,new SquareManhattanDistanceFunction());
		int index = 0;
	    while (iterator.hasNext())
	    {
	    	bestIndices[index] = iterator.next();
	    	index++;
	    }
		int deltaTime = 0;
		double predictedX = WhiteFang.enemyX.get(currentIndex), predictedY = WhiteFang.enemyY.get(currentIndex), enemyHeading = WhiteFang.enemyHeading.get(currentIndex);
		int[] xs=new int[clusterSize];
		int[] ys=new int[clusterSize];
		for(int i=0;i<clusterSize;i++)
		{
			int currentBestIndex=bestIndices[i];
	        // Each neighbour's projection restarts from the enemy's latest scanned position and
	        // heading.
	        predictedX = enemyX; predictedY = enemyY; deltaTime = 0; enemyHeading = WhiteFang.enemyHeading.get(currentIndex);
	        while(true)
	        {
	    	    deltaTime++;
	    	    // The loop stops at the first tick whose bullet travel covers the distance to the
	    	    // predicted point; with power 2 (speed 14) and a point 300 away, tick 21 gives 294
	    	    // and tick 22 gives 308, so it stops at 22.
	    	    if(deltaTime*(20-3*firePower)>=Tools.getDistance(WhiteFang.myX.get(currentIndex),WhiteFang.myY.get(currentIndex),predictedX,predictedY))
		        {
	    	    	// The red marker and the firedBullets count happen only when the gun is cool
	    	    	// and own energy exceeds 0.1; the end point is still recorded either way.
	    	    	if(Wolf.getGunHeat()==0&&WhiteFang.myEnergy.get(currentIndex)>0.1)
	    	    	{
	    	    		FuturePosition fp = new FuturePosition(predictedX,predictedY,deltaTime,Color.RED);
	    	        	fp.appear();
	    	        	WhiteFang.firedBullets++;
	    	    	}
	    	        xs[i] = (int) predictedX;
	    	        ys[i] = (int) predictedY;
	    	        break;
		        }
	    	    // Taking the modulo of the path length makes a recorded path shorter than the
	    	    // flight time wrap around to its start, so the projection never runs out of
	    	    // recorded steps.
	    	    predictedX += Math.sin(enemyHeading) * velocity.get(currentBestIndex).get((deltaTime-1)%velocity.get(currentBestIndex).size());
	    	    predictedY += Math.cos(enemyHeading) * velocity.get(currentBestIndex).get((deltaTime-1)%velocity.get(currentBestIndex).size());
	    	    enemyHeading += headingChange.get(currentBestIndex).get((deltaTime-1)%headingChange.get(currentBestIndex).size());
	    	    // Clamping keeps the predicted centre at least 18 units inside every wall, so a
	    	    // path that runs into a wall stops there.
	    	    if(predictedX<18||predictedY<18||predictedX>WhiteFang.battleFieldWidth - 18||predictedY>WhiteFang.battleFieldHeight - 18) 
	    	    {
	    	    	predictedX=Tools.fastMin(Tools.fastMax(18,predictedX),WhiteFang.battleFieldWidth - 18);
	                predictedY=Tools.fastMin(Tools.fastMax(18,predictedY),WhiteFang.battleFieldHeight - 18);
	    	    }
	        }
		}
		// Merges the cluster's end points through Tools.getDensestValue, passing half the array
		// length as the second argument.
		predictedX=Tools.getDensestValue(xs,xs.length/2);
		predictedY=Tools.getDensestValue(ys,ys.length/2);
		if(WhiteFang.myEnergy.get(currentIndex)>0.1)
		{
			// Trial shots are only queued while own energy exceeds 0.1, mirroring the firing
			// condition above.
			test(Wolf);
		}
		// Runs after test(), so entries queued this tick are decremented once before the next call
		// reads them.
		updateGun(); 
		
		// Normalising the relative angle makes the gun turn the shorter way round.
		Wolf.setTurnGunRightRadians(Utils.normalRelativeAngle(Tools.getAngle(WhiteFang.myX.get(currentIndex),WhiteFang.myY.get(currentIndex),predictedX,predictedY)-Wolf.getGunHeadingRadians()));
        Wolf.setFire(firePower);
	}


    public static void updateGun()
    {
    	int currentIndex=WhiteFang.enemyX.size()-1;
    	for(int i=0;i<testerGunData.size();i++)
        {
          	// An entry that starts at 3 is read as 3, 2, 1 and 0 on successive calls and is scored
          	// on the fourth.
          	if(testerGunData.get(i)[0]<=0)
           	{
           		int index = testerGunData.get(i)[3];
            	gunScoreArray[index]+=1.0/(Tools.getDistance(testerGunData.get(i)[1],testerGunData.get(i)[2],WhiteFang.enemyX.get(currentIndex),WhiteFang.enemyY.get(currentIndex)+0.001));
            	toRemoveV.add(testerGunData.get(i));
           	}
           	testerGunData.get(i)[0]--;
        }
        // Due entries are collected and removed after the loop, so the list is not changed while
        // it is being indexed.
        testerGunData.removeAll(toRemoveV);
        toRemoveV.clear();
    }
    
    public static void test(AdvancedRobot Wolf)
    {
    	// Each per-clue trial sets kdTreeControllingLength to 1. The full usingClues.length is
    	// restored before setCluesGun at the end of each trial.
    	double firePower =  CalculateFirePower.calculateFirePower();
    	int currentIndex=WhiteFang.enemyVelocity.size()-1;
		double enemyX=WhiteFang.enemyX.get(currentIndex);
		double enemyY=WhiteFang.enemyY.get(currentIndex);
		int bestIndex = 0;
		for(int i = 0;i<AntiBotTuner.currentClues.length;i++)
		{
			// Writes clue index i into usingClues[0] and sets kdTreeControllingLength to 1 before
			// the single-neighbour query.
			AntiBotTuner.usingClues[0] = i;
			kdTreeControllingLength=1;
			NearestNeighborIterator<Integer> iterator = clues.getNearestNeighborIterator(AntiBotTuner.currentClues,1,new SquareManhattanDistanceFunction());
		    while (iterator.hasNext())
		    {
		    	// Keeps the last value returned; if the iterator yields nothing, bestIndex keeps
		    	// its earlier value, which starts at 0.
		    	bestIndex = iterator.next();
		    }
			int deltaTime = 0;
			double predictedX = enemyX, predictedY = enemyY, enemyHeading = WhiteFang.enemyHeading.get(currentIndex);
	        while(true)
	        {
	    	    deltaTime++;
	    	    if(deltaTime*(20-3*firePower)>=Tools.getDistance(WhiteFang.myX.get(currentIndex),WhiteFang.myY.get(currentIndex),predictedX,predictedY))
		        {
	                // Records the flight time as the countdown, so the trial is scored once the
	                // real bullet would have arrived.
	                Integer[] data = new Integer[] {deltaTime,(int)predictedX,(int)predictedY,i};
	                testerGunData.add(data);
	                kdTreeControllingLength = AntiBotTuner.usingClues.length;
	        		AntiBotTuner.setCluesGun();
	        		break;
		        }
	    	    predictedX += Math.sin(enemyHeading) * velocity.get(bestIndex).get((deltaTime-1)%velocity.get(bestIndex).size());
	    	    predictedY += Math.cos(enemyHeading) * velocity.get(bestIndex).get((deltaTime-1)%velocity.get(bestIndex).size());
	    	    enemyHeading += headingChange.get(bestIndex).get((deltaTime-1)%headingChange.get(bestIndex).size());
	    	    if(predictedX<18||predictedY<18||predictedX>WhiteFang.battleFieldWidth - 18||predictedY>WhiteFang.battleFieldHeight - 18) 
	    	    {
	    	    	predictedX=Tools.fastMin(Tools.fastMax(18,predictedX),WhiteFang.battleFieldWidth - 18);
	                predictedY=Tools.fastMin(Tools.fastMax(18,predictedY),WhiteFang.battleFieldHeight - 18);
	    	    }
	        }
		}
    }
}
