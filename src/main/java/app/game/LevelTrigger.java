package app.game;

// Whether the level's trigger has fired; cleared when a level restarts or unloads
final class LevelTrigger {
    public static boolean activated;
}
