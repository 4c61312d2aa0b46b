package yes.yeseft.softwareupgrade.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.Arrays;

import yes.api.eftdataset.objects.Fileset;
import yes.api.parameters.request.EFTDatasetStatusRequest;
import yes.api.parameters.request.TerminalSoftwareRequest;
import yes.api.parameters.response.EFTDatasetStatusResponse;
import yes.api.parameters.response.TerminalSoftwareResponse;
import yes.util.Hex;

/**
 * STAND-IN for the remote EFT dataset service and the terminal's settings, for DkDownloader's
 * clientClass and propertyReaderClass (the real client, EFTDatasetClient, stops on SOAPClient's
 * hidden strings). The service publishes the folder MELVIRO_HOME/upgrade/incoming: while it exists
 * an update is due, and its files (names starting with "." left out, sorted by name) are the file
 * set, each with a file: URL, its size and its MD5. getValue reads the system properties, e.g. mid and tid.
 */
public class LocalEFTDatasetService {

	public static String getValue(String key) {
		return System.getProperty(key, "");
	}

	private File folder() {
		String home = System.getProperty("MELVIRO_HOME");
		if(home == null || home.equals("")) {
			home = System.getenv("MELVIRO_HOME");
		}
		return new File(home == null || home.equals("") ? "." : home, "upgrade/incoming");
	}

	public EFTDatasetStatusResponse getEFTDatasetStatus(EFTDatasetStatusRequest request) {
		EFTDatasetStatusResponse response = new EFTDatasetStatusResponse();
		response.setDoTerminalSoftwareUpdate(folder().isDirectory());
		return response;
	}

	public TerminalSoftwareResponse getTerminalSoftware(TerminalSoftwareRequest request) throws Exception {
		Fileset fileset = new Fileset();
		File[] files = folder().listFiles();
		Arrays.sort(files);
		for(File f : files) {
			if(!f.isFile() || f.getName().startsWith(".")) {
				continue;
			}
			MessageDigest md = MessageDigest.getInstance("MD5");
			try (InputStream in = new FileInputStream(f)) {
				md.update(in.readAllBytes());
			}
			yes.api.eftdataset.objects.File entry = new yes.api.eftdataset.objects.File();
			entry.setName(f.getName());
			entry.setUrl(f.toURI().toString());
			entry.setSize(f.length());
			entry.setSign(Hex.toString(md.digest()));
			fileset.addFile(entry);
		}
		StringWriter xml = new StringWriter();
		fileset.marshal(xml);
		TerminalSoftwareResponse response = new TerminalSoftwareResponse();
		response.setFilesetInfo(xml.toString());
		return response;
	}
}
