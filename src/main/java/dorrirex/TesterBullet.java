/*
 * Simulates a bullet leaving the enemy's latest position at a given angle, so that one movement
 * option can be scored. Each move() advances it one tick at 20−3·power and recomputes its ticks
 * left to reach the robot. While WhiteFang.hitByBullet is set, each move() also adds the inverse
 * of its distance from the robot to AntiBotTuner.movementScores[index]. appear() and hit() only
 * queue the bullet for adding to or removing from WhiteFang's lists.
 */
package dorrirex;

public class TesterBullet extends VirtualBullet
{
	double speed;
	double movingAngle;
	double currentX;
	double currentY;
	double moveAmount;
	double fiererX,fiererY;
	double timeLeft;
	int index;
    public TesterBullet(double firePower,double movingAngle,int index)
    {
        int currentIndex=WhiteFang.myX.size()-1;
        currentX=WhiteFang.enemyX.get(currentIndex);
        currentY=WhiteFang.enemyY.get(currentIndex);
        fiererX=currentX; fiererY=currentY;
        timeLeft=100.0;
        this.movingAngle=movingAngle;
        speed=20-3*firePower;
        this.index = index;
	}

    public void hit()
    {
        WhiteFang.toRemoveT.add(this);
    }  
    
    public void appear()
    {
    	WhiteFang.toAddT.add(this);
    }
    
    public void move()
    {
        int currentIndex=WhiteFang.myX.size()-1;
        currentX+=Math.sin(movingAngle)*speed;
        currentY+=Math.cos(movingAngle)*speed;
        moveAmount+=speed;
        // A bullet fired from 300 units away at speed 11 has travelled 110 after 10 ticks, so
        // (300−110)/11 leaves about 17.3 ticks.
        timeLeft=(Tools.getDistance(WhiteFang.myX.get(currentIndex),WhiteFang.myY.get(currentIndex),fiererX,fiererY)-moveAmount)/speed;
        if(WhiteFang.hitByBullet)
        {
        	AntiBotTuner.movementScores[index] += 1.0/Tools.getDistance(currentX,currentY,WhiteFang.myX.get(currentIndex),WhiteFang.myY.get(currentIndex));
        }
        // Removes the bullet once it has travelled more than three ticks past the robot's distance
        // from the fire point.
        if(Tools.getDistance(fiererX,fiererY,WhiteFang.myX.get(currentIndex),WhiteFang.myY.get(currentIndex))<moveAmount-speed*3.0)
        {
            hit();
        }
    }
}
