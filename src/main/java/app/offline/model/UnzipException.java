/*
 * Failure of a bundle download or install as a numeric code; getDescription maps each known code
 * to a fixed Chinese text and every other code to an unknown-error text.
 */
package app.offline.model;

public final class UnzipException extends Exception {
    public int code;

    /**
     * getMessage stays null for exceptions made this way.
     */
    public UnzipException(int code) {
        this.code = code;
    }

    public UnzipException(String msg) {
        super(msg);
        // A message-only failure counts as an unzip error, code 3.
        this.code = 3;
    }


    public final String getDescription() {
        switch (code){
            case 3:
                return "解压失败";
            case 2:
                return "zip包校验失败";
            case 5:
                return "解压后重命名失败";
            case 4:
                return "bundle入口文件丢失";
            case 1:
                return "zip包复制失败";
            case 7:
                return "保存到数据库失败";
            case 6:
                return "zip包不存在";
            case 9:
                return "拷贝文件失败";
            default:
                return "未知错误";
        }

    }

}
