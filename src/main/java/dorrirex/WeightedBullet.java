/*
 * Simulates a possible enemy bullet from the enemy's latest position. Its weight scales its share
 * of LightningSpeed.getDanger. Each move() advances it one tick, recomputes its ticks left to
 * reach the robot, and queues its removal through WhiteFang.toRemoveW.
 */
package dorrirex;

public class WeightedBullet extends VirtualBullet
{
	double speed;
	double movingAngle;
	double currentX;
	double currentY;
	double moveAmount;
	double fiererX,fiererY;
	double timeLeft;
	double weight;
	int index;
    public WeightedBullet(double firePower,double movingAngle,double weight)
    {
        int currentIndex=WhiteFang.myX.size()-1;
        currentX=WhiteFang.enemyX.get(currentIndex);
        currentY=WhiteFang.enemyY.get(currentIndex);
        fiererX=currentX; fiererY=currentY;
        timeLeft=100.0;
        this.movingAngle=movingAngle;
        speed=20-3*firePower;
        this.weight = weight;
	}

    public void hit()
    {
        WhiteFang.toRemoveW.add(this);
    }  
    
    public void appear()
    {
    	WhiteFang.toAddW.add(this);
    }
    
    public void move()
    {
        int currentIndex=WhiteFang.myX.size()-1;
        currentX+=Math.sin(movingAngle)*speed;
        currentY+=Math.cos(movingAngle)*speed;
        moveAmount+=speed;
        timeLeft=(Tools.getDistance(WhiteFang.myX.get(currentIndex),WhiteFang.myY.get(currentIndex),fiererX,fiererY)-moveAmount)/speed;
       
        // Removal comes once the bullet has travelled more than one tick past the robot's distance
        // from the fire point: at 300 units and speed 11, that happens when it has moved 312.
        if(Tools.getDistance(fiererX,fiererY,WhiteFang.myX.get(currentIndex),WhiteFang.myY.get(currentIndex))<moveAmount-speed)
        {
            hit();
        }
    }
}
