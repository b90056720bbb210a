package ael.readerview.EPUBreader.Fixed_Layout.autoplay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ael.customdesign.Button_1;
import ael.readerview.EPUBreader.Fixed_Layout.FxlReaderStandIn;

import javafx.scene.control.ToggleGroup;

import org.junit.jupiter.api.Test;

class FXL_AutoplayControllerTest {

	/** Apply stores AUTOPLAY in the codes OpenBook reads ("0" on, "1" off); Cancel changes nothing. */
	@Test
	void storesTheChoiceAsOpenBookReadsIt() throws Exception {
		FxlReaderStandIn r = new FxlReaderStandIn("t6-auto");
		try {
			String[][] cases = { { "On", "Apply", "0 true" }, { "Off", "Cancel", "0 true" }, { "Off", "Apply", "1 false" } };
			for (String[] c : cases) {
				FxlReaderStandIn.onFx(() -> {
					FXL_AutoplayController a = new FXL_AutoplayController(r.rc);
					FxlReaderStandIn.select(FxlReaderStandIn.<ToggleGroup>get(a, "group"), c[0]);
					FxlReaderStandIn.click(FxlReaderStandIn.<Button_1>get(a, c[1].equals("Apply") ? "applyBTN" : "cancelBTN"));
					return null;
				});
				assertEquals(c[2], r.stored("AUTOPLAY") + " " + r.cv.isAutoPlay, c[0] + " " + c[1]);
			}
		} finally {
			r.deleteRow();
		}
	}
}
