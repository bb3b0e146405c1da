/*
 * Exports knowledge bills as one downloadable document. groupKnowledgeDownload loads each bill by
 * id, then hands them to the PDF or Word writer. Both writers build the file in memory and split
 * each bill's rich text through paragraphs. The finished bytes go to the temp file cache, which
 * hands back the download URL.
 */
package kd.taxc.tctf.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.tctf.business.groupknowledge.GroupKnowledgeBusinessImpl;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

public class GroupKnowledgeDownloadUtils {

	/**
	 * Font file plus face index inside the collection; if the file is missing on the server,
	 * createFont fails and the export ends in IllegalStateException.
	 */
	private static final String CJK_FONT = "/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc,0";

	/**
	 * Builds one PDF (pdfdownload) or Word file (worddownload) of the knowledge, in the given order:
	 * each title as a heading, then its rich text as plain paragraphs. Returns the file's download URL.
	 */
	public static String groupKnowledgeDownload(String fileType, List<Long> pkIds) {
		// Bills are loaded one query each, in the order of pkIds; a repeated id puts the same bill
		// in twice.
		List<DynamicObject> knowledges = pkIds.stream().map(GroupKnowledgeBusinessImpl::queryGroupKnowledgeByPkId).collect(Collectors.toList());
		// Any other fileType, null included, produces Word.
		boolean pdf = "pdfdownload".equalsIgnoreCase(fileType);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (pdf) {
				writePdf(knowledges, out);
			} else {
				writeWord(knowledges, out);
			}
		} catch (IOException | DocumentException e) {
			// Write errors are rethrown unchecked, so nothing is cached and no URL is returned.
			throw new IllegalStateException(e);
		}
		return CacheFactory.getCommonCacheFactory().getTempFileCache()
				.saveAsUrl(pdf ? "集团知识.pdf" : "集团知识.docx", new ByteArrayInputStream(out.toByteArray()), 3600);
	}

	private static void writePdf(List<DynamicObject> knowledges, ByteArrayOutputStream out) throws IOException, DocumentException {
		Document document = new Document();
		// The writer has to be bound to the document before open, or nothing reaches out.
		PdfWriter.getInstance(document, out);
		document.open();
		// Identity-H encoding with the font embedded lets Chinese text render; one font serves
		// every paragraph.
		BaseFont font = BaseFont.createFont(CJK_FONT, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
		for (DynamicObject knowledge : knowledges) {
			document.add(new Paragraph(knowledge.getString("texttitle"), new Font(font, 16, Font.BOLD)));
			for (String text : paragraphs(knowledge)) {
				document.add(new Paragraph(text, new Font(font, 11)));
			}
		}
		// close flushes the PDF into out; without it the byte array would be incomplete.
		document.close();
	}

	private static void writeWord(List<DynamicObject> knowledges, ByteArrayOutputStream out) throws IOException {
		try (XWPFDocument document = new XWPFDocument()) {
			for (DynamicObject knowledge : knowledges) {
				XWPFRun title = document.createParagraph().createRun();
				title.setBold(true);
				title.setFontSize(16);
				title.setText(knowledge.getString("texttitle"));
				for (String text : paragraphs(knowledge)) {
					document.createParagraph().createRun().setText(text);
				}
			}
			// Written inside the try block so the content is in out before the document closes.
			document.write(out);
		}
	}

	/** The rich text of largetext_tag as plain paragraphs: tags removed, entities decoded. */
	private static List<String> paragraphs(DynamicObject knowledge) {
		Element body = Jsoup.parse(StringUtils.defaultString(knowledge.getString("largetext_tag"))).body();
		// Each top-level body element becomes one entry with its text; jsoup's eachText skips
		// elements without text. A body with no elements, such as bare text, yields one entry, and
		// a null field yields a single empty paragraph.
		return body.children().isEmpty() ? List.of(body.text()) : body.children().eachText();
	}
}
