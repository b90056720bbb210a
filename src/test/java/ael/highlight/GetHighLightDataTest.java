package ael.highlight;

import static org.junit.jupiter.api.Assertions.*;

import ael.main.MainView;
import ael.main.RunningProgram;
import ael.security.datasource.DBConnection;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class GetHighLightDataTest {

	@Test
	void spanIdsStayUniqueAfterDeletesAndOverlapsAreFound() throws Exception {
		MainView mv = RunningProgram.start().mv;
		mv.cv.bkIDS = "t5a-hl";
		mv.cv.curChapIndex = 4;
		mv.cv.isEpub = true;
		GetHighLightData get = new GetHighLightData(mv);
		AddHighlightedText add = new AddHighlightedText(mv);
		int[][] ranges = { { 10, 20 }, { 30, 40 }, { 50, 60 } };
		for (int[] r : ranges) {
			assertTrue(add.insertHighlightData("text" + r[0], r[0], r[1], "pc-" + get.getHighLightedDataCount(), "Highlight", null, "yellow"));
		}
		ArrayList<HighLightNode> rows = get.getHghlghtdData_ByChapindx(4);
		assertEquals(3, rows.size());
		RemoveHighLight rm = new RemoveHighLight(mv);
		rm.RemoveHighLightByID(rows.get(0).getHghID());
		// a row count would now repeat the id of the last row; the next id is one no row has
		String next = "pc-" + get.getHighLightedDataCount();
		assertFalse(new DBConnection().selectFromTable("select SPAN_ID from HIGHLIGHT").get("GENERIC").contains(next));
		assertEquals(2, get.getHghlghtdData_ByChapindx(4).size());

		// rows sharing a position with the range, touching ends included; other chapters not
		assertEquals(30, get.getHghlghtdData_ByPostin(35, 45).get(0).getStartPos());
		assertEquals(1, get.getHghlghtdData_ByPostin(40, 45).size());
		assertEquals(0, get.getHghlghtdData_ByPostin(41, 49).size());
		assertEquals(2, get.getHghlghtdData_ByPostin(5, 55).size());
		mv.cv.curChapIndex = 5;
		assertEquals(0, get.getHghlghtdData_ByPostin(35, 45).size());
	}
}
