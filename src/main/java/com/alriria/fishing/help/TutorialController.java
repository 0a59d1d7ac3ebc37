package com.alriria.fishing.help;

import android.content.Context;

import com.alriria.util.XmlNode;
import com.alriria.util.XmlParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Steps through the tutorial's pages, read from TUTORIAL_FILE. The game asks it what the current
 * page allows (casting, the tackle box, hook detection) and when a try of the page is over.
 */
public class TutorialController extends XmlNode {

	private static final String TUTORIAL_FILE = "game_data/tutorial.xml";
	private static final String ROOT_ELEMENT = "Tutorial";

	private List<TutorialPage> pages = new ArrayList<TutorialPage>();
	private int currentPage = 0;
	private volatile boolean closeTutorial = false;
	private volatile boolean tutorialPaused = false;

	public TutorialController(Context context) {
		parseChildNodes(XmlParser.parseAsset(context, TUTORIAL_FILE, ROOT_ELEMENT));
	}

	@Override
	protected void onParseChildElement(Element element, String name) {
		if (name.equals(TutorialPage.ELEMENT_NAME)) {
			pages.add(new TutorialPage(element));
		}
	}

	public TutorialPage getCurrentTutorialPage() {
		return pages.get(currentPage);
	}

	/**
	 * Stays on the last page.
	 */
	public TutorialPage nextPage() {
		if (!onLastPage()) {
			currentPage++;
		}
		return getCurrentTutorialPage();
	}

	/**
	 * Stays on the first page.
	 */
	public TutorialPage previousPage() {
		if (!onFirstPage()) {
			currentPage--;
		}
		return getCurrentTutorialPage();
	}

	public boolean onFirstPage() {
		return currentPage == 0;
	}

	public boolean onLastPage() {
		return currentPage == pages.size() - 1;
	}

	public String getCurrentPageId() {
		return getCurrentTutorialPage().getId();
	}

	/**
	 * Set when the player closes the tutorial dialog to go on in the game.
	 */
	public void setCloseTutorial(boolean closeTutorial) {
		this.closeTutorial = closeTutorial;
	}

	public boolean getCloseTutorial() {
		return closeTutorial;
	}

	public String getTutorialState() {
		return getCurrentTutorialPage().getState();
	}

	public boolean isCastAllowed() {
		return getCurrentTutorialPage().isCastAllowed();
	}

	public boolean isTackleboxVisible() {
		return getCurrentTutorialPage().isTackleboxVisible();
	}

	public boolean isHookDetectionOn() {
		return getCurrentTutorialPage().isHookDetectionOn();
	}

	public String getTryEnd() {
		return getCurrentTutorialPage().getTryEnd();
	}

	public long getTryTime() {
		return getCurrentTutorialPage().getTryTime();
	}

	/**
	 * A page without a try time is tried until its try end.
	 */
	public boolean tryTimeExpired(long timeElapsed) {
		long tryTime = getTryTime();
		return tryTime > 0 && timeElapsed >= tryTime;
	}

	public boolean isTutorialPaused() {
		return tutorialPaused;
	}

	public void setTutorialPaused(boolean tutorialPaused) {
		this.tutorialPaused = tutorialPaused;
	}
}
