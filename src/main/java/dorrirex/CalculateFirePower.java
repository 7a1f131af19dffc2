package dorrirex;

public class CalculateFirePower {
	public static double calculateFirePower() {
		double neededAmountToKill = 3;
		double firePower = 1.6;
		if (WhiteFang.distanceToEnemy < 150) {
			firePower = 2.6;
		}
		// Power is capped by what kills the scanned enemy, from its energy. Energy 40 gives 7, so 1.6
		// stays; energy 3 gives 0.75.
		if (WhiteFang.lastScan.getEnergy() <= 4) {
			neededAmountToKill = WhiteFang.lastScan.getEnergy()/4.0;
		} else {
			neededAmountToKill = (WhiteFang.lastScan.getEnergy()+2.0)/6.0;
		}
		return Tools.fastMin(neededAmountToKill, firePower);
	}
}
