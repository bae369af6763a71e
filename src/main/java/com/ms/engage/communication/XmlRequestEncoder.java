/*
 * Builds the text of outgoing protocol requests: encode takes a numeric request type and a
 * positional String array and returns one XML payload. The payload can be a message, presence or
 * pubsub iq stanza, an MSCSP transaction, an ackMessage, a data element carrying a JSON body, or a
 * heartbeat. The cases read fixed indexes of args, so callers must pass the array in the order
 * that case expects, and too short an array throws ArrayIndexOutOfBoundsException. Values are
 * passed through xmlEscape or EngageUtils.escapeHtmlAttribute, and list-valued arguments become
 * repeated child elements through the two build helpers. One shared encoder is reached through
 * getInstance.
 */
package com.ms.engage.communication;

import android.util.Log;

import com.ms.engage.utils.EngageUtils;

import java.util.Vector;

import core.protocol.encoding.RequestEncoder;

/**
 * An unrecognised request type falls to the default branch, so encode returns an empty string
 * rather than failing.
 */
public class XmlRequestEncoder extends RequestEncoder
{
	/**
	 * Creates the encoder on the first call and returns that same stored object afterwards; the
	 * instance field is declared in RequestEncoder with its own type, which is why the result is
	 * cast.
	 */
	public static XmlRequestEncoder getInstance()
	{
		if (instance == null)
		{
			instance = new XmlRequestEncoder();
		}
		return (XmlRequestEncoder) instance;
	}

	/**
	 * Splits the single argument at startIndex into items with EngageUtils.splitToVector and emits
	 * one DOC element per item, escaping each value. If the split yields "a" and "b", the result
	 * is <DOC AG="a" /><DOC AG="b" />, and if it yields no items the result is an empty string.
	 */
	private String buildAgDocs(String[] args, int startIndex)
	{
		StringBuffer buf = new StringBuffer();
		Vector<String> items = EngageUtils.splitToVector(args[startIndex]);
		int size = items.size();
		for (int i = 0; i < size; i++)
		{
			buf.append("<DOC AG=\"");
			buf.append(xmlEscape(items.elementAt(i)));
			buf.append("\" />");
		}
		return buf.toString();
	}

	/**
	 * Works like buildAgDocs but emits NU elements with an FD attribute and no space before the
	 * closing "/>".
	 */
	private static String buildNuFields(String[] args, int startIndex)
	{
		StringBuffer buf = new StringBuffer();
		Vector<String> items = EngageUtils.splitToVector(args[startIndex]);
		int size = items.size();

		for (int i = 0; i < size; i++)
		{
			buf.append("<NU FD=\"");
			buf.append(xmlEscape(items.elementAt(i)));
			buf.append("\"/>");
		}
		return buf.toString();
	}

	/**
	 * A null value stays null, and StringBuffer.append then writes the four characters "null" into
	 * the output instead of an empty attribute.
	 */
	private static String xmlEscape(String value)
	{
		return value == null ? null : EngageUtils.escapeHtmlAttribute(value);
	}

	/**
	 * Logs the request type, appends the payload for that type into one buffer and returns its
	 * text; the cases share no state beyond that buffer.
	 */
	@Override
	public String encode(int reqType, String[] args)
	{
		Log.d("RequestEncoder", "encode() : BEGIN");
		Log.d("RequestEncoder", "encode() : reqType " + reqType);
		StringBuffer buf = new StringBuffer();
		switch (reqType)
		{
		// Reads args[10] without a length check, so this type needs at least 11 entries. The
		// mapping is 0 mstag jid, 1 to, 2 from, 3 type, 4 id, 5 userName, 6 body, 7
		// is_ack_required, 8 ack_type, 9 attachment_id and 10 from_bg.
		case -210:
		{
			buf.append("<message to=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\" from=\"");
			buf.append(xmlEscape(args[2]));
			buf.append("\" type=\"");
			buf.append(xmlEscape(args[3]));
			buf.append("\" ");
			
			if(args.length > 9)
			{
				buf.append("attachment_id=\"");
				buf.append(xmlEscape(args[9]));
				buf.append("\"");
			}
			buf.append(" xml:lang=\"eng\" id=\"");
			buf.append(xmlEscape(args[4]));
			buf.append("\"");
			buf.append(" is_ack_required=\"");
			buf.append(xmlEscape(args[7]));
			buf.append("\" ack_type=\"");
			buf.append(xmlEscape(args[8]));
			buf.append("\"");
			buf.append(" from_bg=\"");
			buf.append(xmlEscape(args[10]));
			buf.append("\"");
			buf.append(">");
			buf.append("<mstag jid=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\" userName=\"");
			buf.append(EngageUtils.escapeHtmlAttribute(args[5]));
			buf.append("\"/>");
			buf.append("<body>");
			buf.append(EngageUtils.escapeHtmlAttribute(args[6]));
			buf.append("</body></message>");
			break;
		}
		// The id attribute is written empty, and args[6] is placed as the tag name of the child
		// element in the chatstates namespace. Indexes 0 to 4 and 6 are read, so at least 7
		// entries are needed.
		case 264:
		{
			buf.append("<message to=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\" from=\"");
			buf.append(xmlEscape(args[2]));
			buf.append("\" type=\"");
			buf.append(xmlEscape(args[3]));
			buf.append("\" ");
			buf.append("id=\"");
			buf.append("\">");
			buf.append("<mstag ");
			
			buf.append("userName=\"");
			buf.append(EngageUtils.escapeHtmlAttribute(args[4]));
			buf.append("\" jid=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\" platform=\"");
			buf.append("8");
			buf.append("\"/>");
			buf.append("<");
			// The value goes in unescaped because it forms an element name rather than attribute
			// text.
			buf.append(args[6]);
			buf.append(" xmlns=\"http://jabber.org/protocol/chatstates\" />");
			buf.append("</message>");
			break;
		}
		// Uses the same layout as type -210, but needs only 9 entries and adds optional trailing
		// fields. With 10 entries, attachment_id is written and anim is left empty. With 12
		// entries, msgSubType is also added to the mstag element.
		case 12:
		{
			buf.append("<message to=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\" from=\"");
			buf.append(xmlEscape(args[2]));
			buf.append("\" type=\"");
			buf.append(xmlEscape(args[3]));
			buf.append("\" ");
			if(args.length > 9)
			{
				buf.append("attachment_id=\"");
				buf.append(xmlEscape(args[9]));
				buf.append("\"");
			}

			buf.append(" xml:lang=\"eng\" id=\"");
			buf.append(xmlEscape(args[4]));
			buf.append("\"");
			buf.append(" is_ack_required=\"");
			buf.append(xmlEscape(args[7]));
			buf.append("\" ack_type=\"");
			buf.append(xmlEscape(args[8]));
            buf.append("\" anim=\"");
			buf.append(args.length > 10 ? xmlEscape(args[10]) : "");
			buf.append("\"");
			buf.append(">");
			buf.append("<mstag jid=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\" userName=\"");
			buf.append(EngageUtils.escapeHtmlAttribute(args[5]));
			buf.append("\" ");
			if(args.length > 11)
			{
				buf.append("msgSubType=\"");
				buf.append(xmlEscape(args[11]));
				buf.append("\"");
			}
			buf.append("/>");
			buf.append("<body>");
			buf.append(EngageUtils.escapeHtmlAttribute(args[6]));
			buf.append("</body></message>");
			break;
		}
		// Presence with a custom-status child from args[6]. Otherwise it matches type 36: 0 from,
		// 1 to, 2 mstag jid, 3 userName, 4 show, 5 status.
		case 214:
		{
			buf.append("<presence from=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\" to=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\" xml:lang=\"eng\" id=\"1\">");
			buf.append("<mstag jid=\"");
			buf.append(xmlEscape(args[2]));
			buf.append("\" userName=\"");
			buf.append(EngageUtils.escapeHtmlAttribute(args[3]));
			buf.append("\"/>");
			buf.append("<show>");
			buf.append(xmlEscape(args[4]));
			buf.append("</show>");
			buf.append("<status>");
			buf.append(xmlEscape(args[5]));
			buf.append("</status>");
			buf.append("<custom-status>");
			buf.append(EngageUtils.escapeHtmlAttribute(args[6]));
			buf.append("</custom-status>");
			buf.append("</presence>");
			break;
		}
		// args[0] becomes the SI session attribute; the CS element carries no data.
		case 51:
		{
			buf.append("<MSCSP VE=\"0.5\" CI=\"android\">");
			buf.append("<TXN TT=\"CS\" TI=\"3\" SI=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\">");
			buf.append("<CS/>");
			buf.append("</TXN></MSCSP>");
			break;
		}
		case 125:
		{
			buf.append("<MSCSP VE=\"0.5\" CI=\"android\">");
			buf.append("<TXN TT=\"GDP\" TI=\"7\" SI=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\">");
			buf.append("<GDP>");
			buf.append("<DLI>");
			// The DLI children come from the list packed into args[1].
			buf.append(buildAgDocs(args, 1));
			buf.append("</DLI>");
			buf.append("</GDP>");
			buf.append("</TXN></MSCSP>");
			break;
		}
		// Attributes NM, MX, AG, TAG, VIS and IN come from args[1] through args[6], and the NS
		// children come from the list packed into args[7].
		case 59:
		{
			buf.append("<MSCSP VE=\"0.5\" CI=\"android\">");
			buf.append("<TXN TT=\"UDO\" TI=\"3\" SI=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\">");
			buf.append("<UDO NM=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\"");

			buf.append(" MX=\"");
			buf.append(xmlEscape(args[2]));
			buf.append("\"");

			buf.append(" AG=\"");
			buf.append(xmlEscape(args[3]));
			buf.append("\"");

			buf.append(" TAG=\"");
			buf.append(xmlEscape(args[4]));
			buf.append("\"");

			buf.append(" VIS=\"");
			buf.append(xmlEscape(args[5]));
			buf.append("\"");

			buf.append(" IN=\"");
			buf.append(xmlEscape(args[6]));
			buf.append("\">");
			buf.append("<NS>");
			buf.append(buildNuFields(args, 7));
			buf.append("</NS>");
			buf.append("</UDO>");
			buf.append("</TXN>");
			buf.append("</MSCSP>");
			break;
		}
		// Fixed content; args is not read, so an empty array is accepted.
		case 57:
		{
			buf.append("<ms_request>");
			buf.append("<transaction_id>");
			buf.append("1");
			buf.append("</transaction_id>");
			buf.append("<access>");
			buf.append("<status>");
			buf.append("WO");
			buf.append("</status>");
			buf.append("</access>");
			buf.append("</ms_request>");
			break;
		}
		// Attribute order differs from index order: 0 from, 1 jid, 2 userName, 3 device_id, 4
		// device_token, 5 app_id, 6 real_time_enabled, 7 typing_indicator_enabled and 8
		// app_version.
		case 4:
		{
			buf.append("<iq type=\"set\" from=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\" to=\"-1\" id=\"1\">");
			buf.append("<pubsub xmlns=\"http://jabber.org/protocol/pubsub\">");
			buf.append("<subscribe platform=\"8\" ");
			buf.append("jid=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\" userName=\"");
			buf.append(EngageUtils.escapeHtmlAttribute(args[2]));

			buf.append("\" device_id=\"");
			buf.append(xmlEscape(args[3]));
			buf.append("\" device_token=\"");
			buf.append(xmlEscape(args[4]));

			buf.append("\" real_time_enabled=\"");
			buf.append(xmlEscape(args[6]));


			buf.append("\" typing_indicator_enabled=\"");
			buf.append(xmlEscape(args[7]));

			buf.append("\" app_id=\"");
			buf.append(xmlEscape(args[5]));

			buf.append("\" app_version=\"");
			buf.append(xmlEscape(args[8]));
			buf.append("\"/>");
			buf.append("</pubsub></iq>");
			break;
		}
		// Types 5 and 293 produce identical output. Here 5 is logout, 6 app_id, 7 app_version and
		// 8 notifications_enabled, while closeConnectionOnLastSession is always "true".
		case 5:
		case 293:
		{
			buf.append("<iq type=\"set\" from=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\" to=\"-1\" id=\"1\">");
			buf.append("<pubsub xmlns=\"http://jabber.org/protocol/pubsub\">");
			buf.append("<unsubscribe platform=\"8\" ");
			buf.append("jid=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\" closeConnectionOnLastSession=\"true\" userName=\"");

			buf.append(EngageUtils.escapeHtmlAttribute(args[2]));
			buf.append("\" device_id=\"");

			buf.append(xmlEscape(args[3]));
			buf.append("\" device_token=\"");

			buf.append(xmlEscape(args[4]));
			buf.append("\" logout=\"");
			buf.append(xmlEscape(args[5]));
			buf.append("\" app_id=\"");
			buf.append(xmlEscape(args[6]));
			buf.append("\" notifications_enabled=\"");
			buf.append(xmlEscape(args[8]));
			buf.append("\" app_version=\"");
			buf.append(xmlEscape(args[7]));
			buf.append("\"/>");
			buf.append("</pubsub></iq>");
			break;
		}
		// Index mapping: 0 mstag jid, 1 toUserId, 2 id, 3 type, 4 uniqueId, 5 conversation_id and
		// 6 message_id.
		case 66:
		{
			buf.append("<ackMessage toUserId=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\"");
			buf.append(" id=\"");
			buf.append(xmlEscape(args[2]));
			buf.append("\"");
			buf.append(" conversation_id=\"");
			buf.append(xmlEscape(args[5]));
			buf.append("\"");
			buf.append(" type=\"");
			buf.append(xmlEscape(args[3]));
			buf.append("\"");
			buf.append(" uniqueId=\"");
			buf.append(xmlEscape(args[4]));
			buf.append("\"");
			buf.append(" message_id=\"");
			buf.append(xmlEscape(args[6]));
			buf.append("\">");
			buf.append("<mstag jid=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\"/>");
			buf.append("</ackMessage>");
			break;
		}
		case 36:
		{
			buf.append("<presence from=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\" to=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\" xml:lang=\"eng\" id=\"1\">");
			buf.append("<mstag jid=\"");
			buf.append(xmlEscape(args[2]));
			buf.append("\" userName=\"");
			buf.append(EngageUtils.escapeHtmlAttribute(args[3]));
			buf.append("\"/>");
			buf.append("<show>");
			buf.append(xmlEscape(args[4]));
			buf.append("</show>");
			buf.append("<status>");
			buf.append(xmlEscape(args[5]));
			buf.append("</status>");
			buf.append("</presence>");
			break;
		}
		// The two branches differ only in the "delete" key, which is added when args holds 9 or
		// more entries. The JSON object is built by hand inside the body element.
		case 274:
		{
			if(args.length > 8){
				buf.append("<data to=\"");
				buf.append(xmlEscape(args[0]));
				buf.append("\" from=\"");
				buf.append(xmlEscape(args[1]));
				buf.append("\" jid=\"");
				buf.append(xmlEscape(args[2]));
				buf.append("\">");

				buf.append("<body>{");

				buf.append("\"type\":\"");
				buf.append(args[3]);

				buf.append("\",\"rev\":\"");
				buf.append(args[4]);

				buf.append("\",\"changeset\":\"");

				// The changeset is JSON-escaped first so that quotes and backslashes stay valid
				// inside the JSON string, and the result is then escaped again to sit inside the
				// XML body. The other JSON values are appended as given.
				buf.append(xmlEscape(EngageUtils.escapeForJson(args[5])));

				buf.append("\",\"from\":\"");
				buf.append(args[6]);
				buf.append("\",\"to\":\"");
				buf.append(args[7]);
				buf.append("\",\"delete\":\"");
				buf.append(args[8]);
				buf.append("\"}</body>");
				buf.append("</data>");
			}
			else
			{
				buf.append("<data to=\"");
				buf.append(xmlEscape(args[0]));
				buf.append("\" from=\"");
				buf.append(xmlEscape(args[1]));
				buf.append("\" jid=\"");
				buf.append(xmlEscape(args[2]));
				buf.append("\">");

				buf.append("<body>{");

				buf.append("\"type\":\"");
				buf.append(args[3]);

				buf.append("\",\"rev\":\"");
				buf.append(args[4]);

				buf.append("\",\"changeset\":\"");

				buf.append(xmlEscape(EngageUtils.escapeForJson(args[5])));

				buf.append("\",\"from\":\"");
				buf.append(args[6]);
				buf.append("\",\"to\":\"");
				buf.append(args[7]);
				buf.append("\"}</body>");
				buf.append("</data>");

			}
			break;
		}
		// Only args[0] (jid) and args[1] (userId) are read; this is the one type whose XML is kept
		// out of the final log.
		case 64:
		{
			buf.append("<heartbeat-message");
			buf.append(" type=\"request\"");
			buf.append(" platform=\"8\"");
			buf.append(" jid=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\"");
			buf.append(" userId=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\"");
			buf.append(" />");
			break;
		}
		// SI and the STR and STP attributes of SLT are written empty. The four args fill STN, DTO,
		// APD and UID.
		case 65:
		{
			buf.append("<MSCSP VE=\"0.5\" CI=\"android\">");
			buf.append("<TXN TT=\"SNR\" TI=\"7\" SI=\"");
			buf.append("\">");
			buf.append("<SNR STN=\"");
			buf.append(xmlEscape(args[0]));

			buf.append("\"");
			buf.append(" DTO=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\"");

			buf.append(" APD=\"");
			buf.append(xmlEscape(args[2]));
			buf.append("\"");

			buf.append(" UID=\"");
			buf.append(xmlEscape(args[3]));
			buf.append("\">");

			buf.append("<SLT STR=\"");

			buf.append("\"");
			buf.append(" STP=\"");

			buf.append("\"/>");
			buf.append("</SNR>");
			buf.append("</TXN>");
			buf.append("</MSCSP>");
			break;
		}
		case 11:
		{
			buf.append("<MSCSP VE=\"1.0\" CI=\"android\">");
			buf.append("<TXN TT=\"CD\" TI=\"005\" SI=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\">");
			buf.append("<CD FD=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\"/>");
			// Whitespace before ">" in an end tag is still well-formed XML, so "</TXN >" closes
			// the transaction normally.
			buf.append("</TXN >");
			buf.append("</MSCSP>");
			break;
		}
		// args[1] and args[2] fill the OI and BZ attributes of the EN element.
		case 25:
		{
			buf.append("<MSCSP VE=\"1.0\" CI=\"android\">");
			buf.append("<TXN TT=\"EN\" TI=\"007\" SI=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\">");
			buf.append("<EN OI=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\"");
			buf.append(" BZ=\"");
			buf.append(xmlEscape(args[2]));
			buf.append("\"/>");
			buf.append("</TXN>");
			buf.append("</MSCSP>");
			break;
		}
		// args[1] through args[4] fill SS, SDT, OU and PE.
		case 38:
		{
			buf.append("<MSCSP VE=\"1.0\" CI=\"android\">");
			buf.append("<TXN TT=\"SDR\" TI=\"13\" SI=\"");
			buf.append(xmlEscape(args[0]));
			buf.append("\">");
			buf.append("<SDR ");
			buf.append("SS=\"");
			buf.append(xmlEscape(args[1]));
			buf.append("\"  SDT=\"");
			buf.append(xmlEscape(args[2]));
			buf.append("\"  OU=\"");
			buf.append(xmlEscape(args[3]));
			buf.append("\"  PE=\"");
			buf.append(xmlEscape(args[4]));
			buf.append("\"/>");
			buf.append("</TXN >");
			buf.append("</MSCSP>");
			break;
		}
		default:
			break;
		}

		// The full payload is logged at debug level, so message bodies and device tokens appear in
		// the log for every type except 64.
		String request = buf.toString();

		// Heartbeat requests are not logged
		if (reqType != 64)
			Log.d("RequestEncoder", "encode() :: Request XML =\n " + request);
		Log.d("RequestEncoder", "encode() : END");
		return request;

	}
}
