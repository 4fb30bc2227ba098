package sylalio.games.reactor4.modes;

import sylalio.games.reactor4.GameMode;

/**
 * A mode played in rounds, as FiveDifferent plays its own: state 0 builds a new display, every
 * round after it builds the next one and is the correct moment (state 11) when setItems says so,
 * and after a win a pause of pauseDelay leads to a new display.
 */
public abstract class RoundMode extends GameMode {
	int roundDelay = 1000;
	int pauseDelay = 1500;

	/**
	 * Builds a new display when newRound, else the next one; true when it is the correct one.
	 */
	abstract boolean setItems(boolean newRound);

	@Override
	public void timerFinished() {
		switch (gameState) {
		case 0:
			setItems(true);
			timer(roundDelay, true);
			setState(1);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 11:
			if (setItems(false)) {
				setState(11);
			} else {
				setState(1);
			}
			timer(roundDelay, true);
			break;
		case 10:
			setState(0);
			timer((int) (pauseDelay * getSpeedFactor()));
			break;
		default:
			setState(10);
			timer((int) (100 * getSpeedFactor()));
		}
	}
}
