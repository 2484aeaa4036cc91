// Stand-in for the host platform (not its real code): a certificate or key file that a customer configured.
package kd.ebg.note.common.model;

public class CertInfo {
    private String certID;
    private String customID;
    private String fileContent;

    public CertInfo(String certID, String customID, String fileContent) {
        this.certID = certID;
        this.customID = customID;
        this.fileContent = fileContent;
    }

    public String getCertID() {
        return certID;
    }

    public String getCustomID() {
        return customID;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }
}
