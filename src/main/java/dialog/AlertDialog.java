/*
 * Builds a full-screen message panel with a scrollable description and optional title, close,
 * positive and negative buttons. Each constructor only records the labels, text and listeners it
 * takes, then calls initUi, which lays everything out once. Which widgets appear depends on which
 * listeners are non-null and on the FTU flag. Every action button gets its caller's listener first
 * and MyDialog's closeDialogListener second.
 */
package dialog;

import assets.R;
import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import config.Calibrate;

import constants.Constants;

import utils.DisplayUtils;
import utils.UiUtility;

// Alert dialog showing a description with optional positive, negative and close buttons.
public class AlertDialog extends MyDialog {

	private ResourceManager res;
	/**
	 * Default button labels; constructors that take ok or close strings replace them before initUi
	 * reads them.
	 */
	private String ok = "ok";
	private String close = "CLOSE";

	/**
	 * title may stay null, in which case initUi leaves out the title row.
	 */
	private String title, description; // title for alert dialog
	private ClickListener positiveBtnListener, negativeBtnListener,
			closeBtnListener;
	/**
	 * When true, the close button is left out and the negative button is shown but disabled, so
	 * only the positive button stays clickable.
	 */
	private boolean isShowFTU;

	/**
	 * No title and no close listener, so initUi shows neither a title row nor a close button.
	 */
	public AlertDialog(String description, ClickListener positiveButton) {
		this.description = description;
		this.positiveBtnListener = positiveButton;
		initUi();
	}

	public AlertDialog(String title, String description,
			ClickListener positiveButton) {
		this.title = title;
		this.description = description;
		this.positiveBtnListener = positiveButton;
		initUi();
	}

	public AlertDialog(String title, String description,
			ClickListener positiveButton, ClickListener closeButton) {
		this.title = title;
		this.description = description;
		this.positiveBtnListener = positiveButton;
		this.closeBtnListener = closeButton;
		initUi();
	}

	/**
	 * The first argument replaces the default "ok" label of the positive button.
	 */
	public AlertDialog(String ok, String title, String description,
			ClickListener positiveButton) {
		this.ok = ok;
		this.title = title;
		this.description = description;
		this.positiveBtnListener = positiveButton;
		initUi();
	}

	public AlertDialog(String ok, String title, String description,
			ClickListener positiveButton, ClickListener closeButton) {
		this.ok = ok;
		this.title = title;
		this.description = description;
		this.positiveBtnListener = positiveButton;
		this.closeBtnListener = closeButton;
		initUi();
	}

	/**
	 * Here the second argument is the negative button's label, not a title, so this form and the
	 * next never show a title row.
	 */
	public AlertDialog(String ok, String close, String description,
			ClickListener positiveButton, ClickListener negativeButton,
			ClickListener closeButton) {
		this.description = description;
		this.positiveBtnListener = positiveButton;
		this.negativeBtnListener = negativeButton;
		this.closeBtnListener = closeButton;
		this.ok = ok;
		this.close = close;
		initUi();
	}

	public AlertDialog(String ok, String close, String description,
			ClickListener positiveButton, ClickListener negativeButton,
			ClickListener closeButton, boolean isShowFTU) {
		this.description = description;
		this.positiveBtnListener = positiveButton;
		this.negativeBtnListener = negativeButton;
		this.closeBtnListener = closeButton;
		this.ok = ok;
		this.close = close;
		this.isShowFTU = isShowFTU;
		initUi();
	}

	private void initUi() {
		setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
		res = ResourceManager.getInstance();
		setBackground(res.getPixmap(0.8f, true));

		Label.LabelStyle titleLabelStyle = new Label.LabelStyle(
				res.generateNeuropolFont(R.dimens.NORMAL), Color.WHITE);
		Label.LabelStyle descriptionLabelStyle = new Label.LabelStyle(
				res.generateMavenProMediumFont(R.dimens.SMALL), Color.WHITE);
		TextButton.TextButtonStyle textButtonStyle = res.getDefaultTextButtonStyle();

		Table mainTable = new Table();
		try {
			mainTable.setBackground(res
					.getDrawableByPath(ResourceManagerHelper.POP_UP_SMALL));
		} catch (Exception e) {
			// If looking up the drawable by path throws, the same path is loaded directly as a new
			// Texture.
			mainTable.setBackground(new TextureRegionDrawable(
					new TextureRegion(new Texture(
							ResourceManagerHelper.POP_UP_SMALL))));
		}

		Label titleLabel = new Label(title, titleLabelStyle);

		Label descriptionLabel = new Label("", descriptionLabelStyle);
		descriptionLabel.setSize(Calibrate.Vx(280f), Calibrate.Vy(90f));

		descriptionLabel.clear();
		descriptionLabel.setWrap(true);
		descriptionLabel.setAlignment(Align.center);
		descriptionLabel.setText(description);

		ScrollPane scrollPane = new ScrollPane(descriptionLabel);
		scrollPane.setFlingTime(0.5f);
		// Only horizontal scrolling is disabled, so long wrapped text scrolls vertically inside
		// the 300x100 pane.
		scrollPane.setScrollingDisabled(true, false);

		if (!isShowFTU) {
			UiUtility ui = new UiUtility();
			Button closeButton = ui.addCloseButton(closeDialogListener);

			// The close button is created whenever FTU is off, but it is placed in the table only
			// when a close listener was given.
			if (closeBtnListener != null) {
				closeButton.addListener(closeBtnListener);
				mainTable.add(closeButton)
						.size(Calibrate.Vx(25f), Calibrate.Vy(25f))
						.pad(Calibrate.Vy(3f), Calibrate.PAD10, 0f,
								Calibrate.PAD10).align(Align.right).fillX()
						.row();
			}

		}
		// A null or empty title skips this row, so the text pane sits directly under the close
		// button or at the top.
		if (title != null && !title.isEmpty()) {
			mainTable.add(titleLabel).center().row();
		}
		mainTable
				.add(scrollPane)
				.size(Calibrate.Vx(300f), Calibrate.Vy(100f))
				.pad(Calibrate.Vy(5.5f), Calibrate.PAD10, Calibrate.Vy(5.5f),
						Calibrate.PAD10).row();

		Table buttonsTable = new Table();

		if (positiveBtnListener != null) {

			TextButton positiveButton = new TextButton(ok, textButtonStyle);
			positiveButton.addListener(positiveBtnListener);
			// Added after the caller's listener, so on a click the caller's action runs first.
			positiveButton.addListener(closeDialogListener);

			// ok must not be null when a positive listener is set, since equals is called on it;
			// only the exact GO_TO_INVENTORY text gets the smaller font and the wider button.
			if (ok.equals(Constants.GO_TO_INVENTORY)) {
				positiveButton.setStyle(res
						.getDefaultTextButtonStyle(Calibrate.Vy(15f)));
				buttonsTable
						.add(positiveButton)
						.width(Calibrate.Vx(150))
						.height(Calibrate.Vy(50))
						.pad(0, Calibrate.PAD10, 0, Calibrate.PAD10)
						.center();
			} else {
				buttonsTable
						.add(positiveButton)
						.width(Calibrate.Vx(100))
						.height(Calibrate.Vy(50))
						.pad(0, Calibrate.PAD10, 0, Calibrate.PAD10)
						.center();
			}

		}
		if (negativeBtnListener != null) {
			TextButton negativeButton = new TextButton(close, textButtonStyle);
			negativeButton.addListener(negativeBtnListener);
			negativeButton.addListener(closeDialogListener);

			buttonsTable
					.add(negativeButton)
					.width(Calibrate.Vx(100))
					.height(Calibrate.Vy(50))
					.pad(0, Calibrate.PAD10, 0, Calibrate.PAD10)
					.center();
			// In FTU mode the negative button still takes its place in the layout but is disabled
			// and cannot be touched.
			if (isShowFTU) {
				negativeButton.setDisabled(true);
				negativeButton.setTouchable(Touchable.disabled);
			}
		}
		mainTable.add(buttonsTable).width(Calibrate.Vy(50))
				.padBottom(Calibrate.PAD10).center();

		// The panel is 350x220 in 800x480 design units; e.g. on a 1600x960 screen it becomes
		// 700x440.
		add(mainTable).size(Calibrate.Vx(350f), Calibrate.Vy(220f)).center();

	}

	public String getOk() {
		return ok;
	}

	/**
	 * Setters only change fields; initUi has already run, so they do not change the widgets
	 * already built.
	 */
	public void setOk(String ok) {
		this.ok = ok;

	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ClickListener getPositiveBtnListener() {
		return positiveBtnListener;
	}

	public void setPositiveBtnListener(ClickListener positiveBtnListener) {
		this.positiveBtnListener = positiveBtnListener;
	}

	public ClickListener getNegativeBtnListener() {
		return negativeBtnListener;
	}

	public void setNegativeBtnListener(ClickListener negativeBtnListener) {
		this.negativeBtnListener = negativeBtnListener;
	}

	public ClickListener getCloseBtnListener() {
		return closeBtnListener;
	}

	public void setCloseBtnListener(ClickListener closeBtnListener) {
		this.closeBtnListener = closeBtnListener;
	}

}
