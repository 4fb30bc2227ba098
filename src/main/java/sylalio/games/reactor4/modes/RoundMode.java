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
		case STATE_START:
			setItems(true);
			timer(roundDelay, true);
			setState(STATE_TIMING);
			break;
		case STATE_TIMING:
		case STATE_P1_LOST:
		case STATE_P2_LOST:
		case STATE_P3_LOST:
		case STATE_P4_LOST:
		case STATE_SHARP:
			if (setItems(false)) {
				setState(STATE_SHARP);
			} else {
				setState(STATE_TIMING);
			}
			timer(roundDelay, true);
			break;
		case STATE_EVENT_COOLDOWN:
			setState(STATE_START);
			timer((int) (pauseDelay * getSpeedFactor()));
			break;
		default:
			setState(STATE_EVENT_COOLDOWN);
			timer((int) (100 * getSpeedFactor()));
		}
	}
}
