package ael.libraryview;

/**
 * One file that could not be imported: its name and the reason, listed by AddBkInfoWndw.
 */
public class BkFileStatusNode
{
	private String fileNm, status;

	public String getFileNm() { return fileNm; }
	public void setFileNm(String fileNm) { this.fileNm = fileNm; }

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}
