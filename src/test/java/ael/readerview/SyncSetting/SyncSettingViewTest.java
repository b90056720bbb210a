package ael.readerview.SyncSetting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.readerview.EPUBreader.Normal_Layout.ReaderStandIn;

import javafx.scene.control.ToggleGroup;

import org.junit.jupiter.api.Test;

class SyncSettingViewTest {

	/** Each choice sets cv.synSetting and is read back by OpenBook as the same code. */
	@Test
	void appliedSyncSettingIsReadBackByOpenBook() throws Exception {
		try (ReaderStandIn r = new ReaderStandIn("5b-sync")) {
			for (String val : new String[] { "2", "1", "3" }) {
				ReaderStandIn.onFx(() -> {
					SyncSettingView v = new SyncSettingView(r.rc.getMainVIewClass());
					ToggleGroup g = ((javafx.scene.control.RadioButton) v.getChildren().get(0)).getToggleGroup();
					ReaderStandIn.select(g, val);
					ReaderStandIn.click(((javafx.scene.layout.HBox) v.getChildren().get(3)).getChildren().get(0));
					return null;
				});
				assertEquals(Integer.parseInt(val), r.cv.synSetting);
				assertEquals(Integer.parseInt(val), r.readBack().synSetting);
			}
		}
	}
}
