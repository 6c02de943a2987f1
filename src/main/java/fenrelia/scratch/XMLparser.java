package fenrelia.scratch;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a ranking answer:
 * <ranking position="3" nposition="1"><score name="..." score="..." nation="it"/>...</ranking>
 * The scores come in rank order.
 */
public class XMLparser {
	public ArrayList<Score> parsedData = new ArrayList<Score>();
	/** The player's world and national position, -1 when the answer has none. */
	public int position = -1;
	public int nposition = -1;

	public static class Score {
		public String name;
		public int score;
		public String nation;
	}

	public XMLparser(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG)
				continue;
			if (parser.getName().equals("ranking")) {
				position = Integer.parseInt(parser.getAttributeValue(null, "position"));
				nposition = Integer.parseInt(parser.getAttributeValue(null, "nposition"));
			} else if (parser.getName().equals("score")) {
				Score current = new Score();
				current.name = parser.getAttributeValue(null, "name");
				current.score = Integer.parseInt(parser.getAttributeValue(null, "score"));
				current.nation = parser.getAttributeValue(null, "nation");
				parsedData.add(current);
			}
		}
	}
}
