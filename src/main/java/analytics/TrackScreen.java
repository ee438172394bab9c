package analytics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import game.ScreenController;

/**
 *       Класс, который нужно наследовать во всех экранах, которые подлежат
 *       трекингу (см. Google Analytics)
 */

public class TrackScreen {

	/**
	 * Sends only on Android; on every other platform this call does nothing.
	 */
	protected void sendTrack(String scrName, String category, String action,
			String label) {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			ScreenController.getInstance().getAndroidGameCallback()
					.sendTrack(scrName, category, action, label);
		}

	}

}
