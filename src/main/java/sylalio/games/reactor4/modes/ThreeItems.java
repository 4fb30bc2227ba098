package sylalio.games.reactor4.modes;

import sylalio.games.reactor4.GameMode;

public class ThreeItems extends GameMode {}
