package game2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * A screen as GameManager drives it. GameManager calls the on... methods; the screens fill them under their own
 * names (MainMenuState under these), so each slot calls the names the screens use for it, and a screen overrides
 * the one it has.
 */
public abstract class BaseScreen {

	/** Once per frame. */
	public void onUpdate() {
		update();
	}

	public void update() {
	}

	public void onPaint(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
	}

	public void onKeyPressed(int keyCode) {
		keyPressed(keyCode);
	}

	public void keyPressed(int keyCode) {
	}

	public void onKeyReleased(int keyCode) {
		keyReleased(keyCode);
	}

	public void keyReleased(int keyCode) {
	}

	public void onKeyRepeated(int keyCode) {
		keyRepeated(keyCode);
	}

	public void keyRepeated(int keyCode) {
	}

	public void onPointerPressed(int id, int x, int y) {
		pointerPressed(id, x, y);
	}

	public void pointerPressed(int id, int x, int y) {
	}

	public void onPointerDragged(int id, int x, int y) {
		pointerDragged(id, x, y);
	}

	public void pointerDragged(int id, int x, int y) {
	}

	/** The pointer is released (HelpScreen, CreditsScreen: pointerReleased; LevelScreen: releaseButton). */
	public void onPointerReleased(int id) {
		// Both are called and their defaults do nothing, so a screen acts once by overriding just
		// one of them.
		pointerReleased(id);
		releaseButton(id);
	}

	public void pointerReleased(int id) {
	}

	public void releaseButton(int id) {
	}

	/** A swipe (118 left, 119 right, 120 up, 121 down); the code does not reach the screen. */
	public void onSwipe() {
	}

	/** The back command (GameProgress: requestBack; HelpScreen, CreditsScreen: requestExit; LevelScreen: togglePause). */
	public void goBack() {
		// All three run in turn; a screen overriding more than one would act more than once on a
		// single back command.
		requestBack();
		requestExit();
		togglePause();
	}

	public void requestBack() {
	}

	public void requestExit() {
	}

	public void togglePause() {
	}

	/** The game is hidden (onHide; LevelScreen: showPauseOverlay). */
	public void onPause() {
		// Same scheme: each slot reaches only the name a screen overrides.
		onHide();
		showPauseOverlay();
	}

	public void onHide() {
	}

	public void showPauseOverlay() {
	}

	/** The screen is left (GameProgress: onDestroy; HelpScreen, CreditsScreen: releaseResources; LevelScreen: unload). */
	public void dispose() {
		// Same scheme as goBack: only the overridden name acts.
		onDestroy();
		releaseResources();
		unload();
	}

	public void onDestroy() {
	}

	public void releaseResources() {
	}

	public void unload() {
	}

	public void onCommand(Command command) {
	}
}
