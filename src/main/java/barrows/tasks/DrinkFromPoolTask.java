/*
 * Drinks from the house pool when the player is inside the house and the house reports that
 * drinking would help, and clears the run-done mark on every pass made inside. It returns whatever
 * the drink call returns, and false in every other case.
 */
package barrows.tasks;

import gg.normetro.barrows.SquireBarrows;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.unethicalite.api.game.House;

@TaskDesc(name = "Drinking from pool", priority = 250, blocking = true)
public class DrinkFromPoolTask extends Task
{
	private final SquireBarrows barrows;

	@Inject
	public DrinkFromPoolTask(SquireBarrows barrows)
	{
		this.barrows = barrows;
	}

	@Override
	public boolean run()
	{
		if (isZero(House.isInside() ? 1 : 0))
		{
			return intConstants[0] != 0;
		}
		// The run-done mark is cleared on every pass inside the house, before checking whether
		// drinking helps.
		this.barrows.setRunDone((intConstants[0] != 0));
		if (isZero(House.isPoolDrinkUseful() ? 1 : 0))
		{
			return intConstants[0] != 0;
		}
		return House.drinkFromPool();
	}
	private static boolean isZero(int n) {
		return n == 0;
	}
	
	/**
	 * Sets the one constant slot to 0, because 0x4C ^ 0x6D and 0x9E ^ 0xBF both give 0x21, and
	 * 0x21 & ~0x21 is 0. So each intConstants[0] != 0 in run is false.
	 */
	private static void initIntConstants() {
		(DrinkFromPoolTask.intConstants = new int[1])[0] = ((0x4C ^ 0x6D) & ~(0x9E ^ 0xBF));
	}
	
	static {
		initIntConstants();
	}
	
	private static int[] intConstants;

}
