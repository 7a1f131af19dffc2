/*
 * Chooses where the robot drives to dodge enemy bullets. move() finds the tracked enemy bullet
 * with the fewest ticks left and treats an enemy energy drop between 0.1 and 3 as a shot. When
 * that nearest bullet changes, it samples points along headings that stay clear of the walls,
 * scores each point with getDanger, and stores the lowest-danger point in WhiteFang's destination.
 * goTo() steers toward that stored destination on every call. getDanger scores points that lie
 * close to the nearest bullet's path and to each weighted bullet's path as more dangerous, and it
 * also penalises any distance from the enemy other than 550.
 */
package dorrirex;

import java.util.ArrayList;

import robocode.AdvancedRobot;
import robocode.util.Utils;

public class LightningSpeed
{
    public static int usingIndex = 3;
    public static final int Max_Use = 4;
    public static ArrayList<PIF> recordedPaths=new ArrayList<PIF>();
    public static ArrayList<double[]> clues=new ArrayList<double[]>();
    public static boolean movingDirection=true;
    public static int dangerousPlace=0;
    public static int oldDangerousPlace=1;
    public static double lowestTime=0.0;
    public static double oldLowestTime=0.0;
    public static double highestLowestTime=0.0;
    public static int timeFactor=96;
    public static int currentSensor=0;
    public static int dangerousPoint=0;
    /**
     * oldeb starts as the same object as nearestEB, so the first recompute waits until a different
     * bullet becomes the nearest one.
     */
    public static EnemyBullet nearestEB=new EnemyBullet(0,0);
    public static EnemyBullet oldeb=nearestEB;
    public static boolean ahead=false;
    public static double moveAmount=0.0;
    public static double lastFirePower=3.0;
    
    public static void move(AdvancedRobot Wolf)
    {
        double lowestTimeLeft=Double.POSITIVE_INFINITY;
        // If recorderE is empty, nearestEB keeps the bullet chosen on an earlier call.
        for(int i=0;i<WhiteFang.recorderE.size();i++)
        {
        	if(WhiteFang.recorderE.get(i).timeLeft<lowestTimeLeft)
        	{
        		lowestTimeLeft=WhiteFang.recorderE.get(i).timeLeft;
        		nearestEB=WhiteFang.recorderE.get(i);
        	}
        }
        int currentIndex=WhiteFang.enemyEnergy.size()-1;
        // Reads the last two scans, so at least two enemy energy entries must exist; a drop from
        // 100 to 97.5 gives 2.5, which counts as a shot.
        double firePower=WhiteFang.enemyEnergy.get(currentIndex-1)-WhiteFang.enemyEnergy.get(currentIndex);
        if(firePower>=0.1&&firePower<=3)
        {
        	lastFirePower=firePower;
            BulletSpotter.fireBullet(firePower);
        }
 if(nearestEB.maxGoingAmount!=oldeb.maxGoingAmount)//recompute the safest spot only when the nearest bullet changes
 {
        // The search radius grows with the time left: 10 ticks gives 70 units, which is sampled at
        // 0, 5, …, 65, or 14 points per heading.
        double maxGoingAmount=nearestEB.timeLeft*7.0;
        double safestX=WhiteFang.myX.get(currentIndex);
        double safestY=WhiteFang.myY.get(currentIndex);
        double lowestDanger=Double.POSITIVE_INFINITY;
        double startX=safestX; 
        double startY=safestY;
        // Asks for 24 headings 15 degrees apart and keeps only those whose end point, 20 units
        // beyond the search radius, lies more than 30 units inside every wall.
        ArrayList<Double> movingAngles=getMovingAngles(startX,startY,24,maxGoingAmount+20.0,30);
        for(Double d:movingAngles)//try to avoid walls
        {
        for(int i=0;i<maxGoingAmount;i+=5)
        {
        	double currentX=startX+Math.sin(d)*i; 
        	double currentY=startY+Math.cos(d)*i;
        	double currentDanger=getDanger(currentX,currentY);
        	// The strict comparison means that of two equal-danger points, the one found first is
        	// kept.
        	if(currentDanger<lowestDanger)
        	{
        		safestX=currentX;
        		safestY=currentY;
        		lowestDanger=currentDanger;
        	}
        }
        // If no heading survives, destinationX and destinationY keep the previous destination.
        WhiteFang.destinationX=(int)safestX;
        WhiteFang.destinationY=(int)safestY;
        }
 }
        // goTo runs on every call, even without a recompute, so the robot keeps heading to the
        // last chosen spot.
        goTo(WhiteFang.destinationX,WhiteFang.destinationY,Wolf);
        oldeb = nearestEB;
    }
    
    public static void goTo(double x, double y,AdvancedRobot Wolf) {
        x -= Wolf.getX();
        y -= Wolf.getY();
        double angleToTarget = Math.atan2(x, y);
        double targetAngle = Utils.normalRelativeAngle(angleToTarget - Wolf.getHeadingRadians());
        double distance = Math.hypot(x, y);
        // The atan of the tan folds the angle into (-π/2, π/2); a target at 3π/4 gives -π/4, the
        // angles then differ, and the robot turns 45° and backs up instead of turning 135°.
        double turnAngle = Math.atan(Math.tan(targetAngle));
        Wolf.setTurnRightRadians(turnAngle);
        if (targetAngle == turnAngle) {
            Wolf.setAhead(distance);
        } else {
            Wolf.setBack(distance);
        }
    }
    
    
    /**
     * clues and recordedPaths must be aligned by index, and recordedPaths must be non-empty. The row
     * with the smallest sum of absolute differences wins.
     */
    public static PIF getDangerousPIF()
    {
        int closestIndex=0;
        double smallestDifference=Double.POSITIVE_INFINITY;
        double difference;
        for(int i=0;i<clues.size();i++)
        {
        	difference=0;
        	for(int c=0;c<AntiBotTuner.currentCluesM.length;c++)
        	{
        		difference+=Math.abs(clues.get(i)[c]-AntiBotTuner.currentCluesM[c]);
        	}
        	// On ties the first matching row wins; with no clues at all, index 0 is returned.
        	if(difference< smallestDifference)
        	{
        		smallestDifference=difference;
        		closestIndex=i;
        	}
        }
        return recordedPaths.get(closestIndex);
    }
    
    public static boolean contains(int[] list, double value) {
        for(int i=0;i<list.length;i++) {
            // Each int element is widened to double before the comparison.
            if(list[i]==value) {
                return true;
            }
        }
        return false;
    } 
    
    public static double getDanger(double x,double y)
    {
    	int currentIndex=WhiteFang.myX.size()-1;
        double[] xs=new double[WhiteFang.recorderE.size()];
        double[] ys=new double[WhiteFang.recorderE.size()];
        for(int i=0;i<WhiteFang.recorderE.size();i++)
        {
        	xs[i]=WhiteFang.recorderE.get(i).currentX;
        	ys[i]=WhiteFang.recorderE.get(i).currentY;
        }
        double danger=0.0;
        // The 1200 divided by the angle gap grows as the point lines up with the bullet's firing
        // line, and an exact zero gap gives infinite danger; the second term is smallest at 550
        // units from the enemy.
        danger+=(1200/Math.abs(Utils.normalRelativeAngle(nearestEB.movingAngle-Tools.getAngle(nearestEB.fiererX,nearestEB.fiererY,x,y)))+
        		Math.abs(550-Tools.getDistance(WhiteFang.enemyX.get(currentIndex),WhiteFang.enemyY.get(currentIndex),x,y)));
        for(WeightedBullet wb : WhiteFang.recorderW)
        {
        	// Each weighted bullet adds the same two terms scaled by its weight, so the
        	// distance-to-enemy penalty is counted once more for every weighted bullet.
        	danger+=((1200/Math.abs(Utils.normalRelativeAngle(wb.movingAngle-Tools.getAngle(wb.fiererX,wb.fiererY,x,y)))+
            		Math.abs(550-Tools.getDistance(WhiteFang.enemyX.get(currentIndex),WhiteFang.enemyY.get(currentIndex),x,y))))*wb.weight;
        }
        return danger;
    }
    
    public static ArrayList<Double> getMovingAngles(double x,double y,int sensitivity,double stickLength,int wallMargin)
    {
    	double changeAngle=Math.PI*2/sensitivity;
    	ArrayList<Double> movingAngles=new ArrayList<Double>();
    	for(int i=0;i<sensitivity;i++)
    	{
    		double angle=changeAngle*i;
            double fx=x+Math.sin(angle)*stickLength;
            double fy=y+Math.cos(angle)*stickLength;
            // A heading is dropped when its end point lies within wallMargin of any wall.
            if(!(fx>wallMargin&&fy>wallMargin&&fy<WhiteFang.battleFieldHeight-wallMargin&&fx<WhiteFang.battleFieldWidth-wallMargin))
            {
            	continue;
            }
            movingAngles.add(angle);
    	}
    	return movingAngles;
    }
}
