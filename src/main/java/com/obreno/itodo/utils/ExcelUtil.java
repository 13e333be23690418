/*
 * Builds .xls spreadsheets with the jxl library. initExcel creates the file with one sheet and a
 * header row. writeObjListToExcel then reopens that file, adds one row per list element below the
 * header and reports the result in a warning dialog. The cell formats live in static fields that
 * format() fills and initExcel calls format(), so initExcel must run first in the process or
 * arial12format is still null when data rows are added. getSDPath and makeDir resolve the
 * external-storage root and create a directory chain.
 */
package com.obreno.itodo.utils;

import android.content.Context;
import android.os.Environment;

import com.obreno.library.widget.DialogUtils;
import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * android生成xls文档的工具类
 */
public class ExcelUtil {

    /**
     * Encoding name passed to WorkbookSettings.setEncoding in writeObjListToExcel.
     */
    public static final String UTF8_ENCODING = "UTF-8";
    public static final String GBK_ENCODING = "GBK";
    /**
     * Shared formats and fonts stay null until format() runs, and each call replaces them with new
     * instances.
     */
    public static WritableCellFormat arial14format;
    public static WritableCellFormat arial10format;
    public static WritableCellFormat arial12format;
    public static WritableFont arial10font;
    public static WritableFont arial14font;
    public static WritableFont arial12font;

    /**
     * 单元格的格式设置 字体大小 颜色 对齐方式、背景颜色等..
     */
    public static void format() {
        try {
            // Three styles are built. The title style is 14-point bold light blue on pale yellow,
            // the header style is 10-point bold on grey and the body style is 12-point plain. All
            // are centred with thin borders on every side.
            arial14font = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
            arial14font.setColour(Colour.LIGHT_BLUE);

            arial14format = new WritableCellFormat(arial14font);
            arial14format.setAlignment(Alignment.CENTRE);//对齐格式
            arial14format.setBorder(Border.ALL, BorderLineStyle.THIN); //设置边框
            arial14format.setBackground(Colour.VERY_LIGHT_YELLOW);//设置背景颜色

            arial10font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            arial10format = new WritableCellFormat(arial10font);
            arial10format.setAlignment(Alignment.CENTRE);
            arial10format.setBorder(Border.ALL, BorderLineStyle.THIN);
            arial10format.setBackground(Colour.GRAY_25);

            arial12font = new WritableFont(WritableFont.ARIAL, 12);
            arial12format = new WritableCellFormat(arial12font);
            arial12format.setAlignment(Alignment.CENTRE);
            arial12format.setBorder(Border.ALL, BorderLineStyle.THIN);

        } catch (WriteException e) {
            // A WriteException is only printed, so fields not yet assigned keep their previous or
            // null values and the caller carries on.
            e.printStackTrace();
        }
    }


    /**
     * 创建excel文档，
     *
     * @param fileName 文件路径
     * @param colName  列名
     */
    public static void initExcel(String fileName, String[] colName) {
        // The styles must exist before any Label below uses them.
        format();
        WritableWorkbook workbook = null;
        try {
            File file = new File(fileName);
            // An existing file at the path is reused rather than created again.
            if (!file.exists()) {
                file.createNewFile();
            }
            //创建Excel工作蒲
            workbook = Workbook.createWorkbook(file);
            //生成名为"itodo"的工作表，参数0表示这是第一页
            WritableSheet sheet = workbook.createSheet("itodo", 0);

            //在Label对象的构造函数中其四个参数分别是：列，行，值，单元格格式
            sheet.addCell(new Label(0, 0, fileName, arial14format));

            // The headers are also written to row 0, so colName[0] replaces the file name placed
            // in cell (0,0). The file name stays visible only when colName is empty.
            for (int col = 0; col < colName.length; col++) {
                sheet.addCell(new Label(col, 0, colName[col], arial10format));//设置header的名字和格式
            }
            // 设置行高
            sheet.setRowView(0, 340);
            //把创建的内容写入到输出流中
            workbook.write();
        } catch (Exception e) {
            e.printStackTrace();
            UMCrash.generateCustomLog(e,"initExcel");
        } finally {
            try {
                // close() runs even after a failed write, so the file is released. A failure while
                // closing is logged under its own tag.
                if (workbook != null) {
                    workbook.close();
                }
            }catch (Exception e){
                e.printStackTrace();
                UMCrash.generateCustomLog(e,"initExcelFinally");
            }
        }

    }


    /**
     * 将集合中的数据写入到excle工作簿的第一页中
     *
     * @param <T>         元素类型，每个元素为一行的字符串列表
     * @param objList  数据集合
     * @param fileName    表格的名字
     */
    public static <T> void writeObjListToExcel(List<T> objList, String fileName, Context context) {
        // A null or empty list writes nothing, yet the else branch still shows the success dialog.
        if (objList != null && objList.size() > 0) {
            WritableWorkbook writebook = null;
            InputStream in = null;
            Workbook workbook = null;
            try {
                WorkbookSettings setEncode = new WorkbookSettings();
                setEncode.setEncoding(ExcelUtil.UTF8_ENCODING);
                in = new FileInputStream(new File(fileName));
                // The file written by initExcel is read back and copied into a writable workbook
                // at the same path. This keeps the header row and lets the rows land on sheet 0.
                workbook = Workbook.getWorkbook(in);
                writebook = Workbook.createWorkbook(new File(fileName), workbook);
                WritableSheet sheet = writebook.getSheet(0);

                int rowId = 0;
                for (int j = 0; j < objList.size(); j++) {
                    // Each element must be an ArrayList<String> holding one row's cell texts. Any
                    // other element type throws ClassCastException, which the catch turns into the
                    // failure dialog.
                    ArrayList<String> text = (ArrayList<String>) objList.get(j);
                    rowId = j;
                    for (int i = 0; i < text.size(); i++) {
                        // Element j goes to row j + 1, because row 0 holds the header.
                        sheet.addCell(new Label(i, rowId + 1, (String) text.get(i),
                                arial12format));
                        // Column width follows text length. Up to 5 characters add 8 and longer
                        // texts add 5, so "abc" gives 11 and "abcdefgh" gives 13. The width is set
                        // again on every row, so the last row written decides each column's final
                        // width.
                        if (((String) text.get(i)).length() <= 5) {
                            sheet.setColumnView(i, ((String) text.get(i)).length() + 8);
                        } else {
                            sheet.setColumnView(i, ((String) text.get(i)).length() + 5);
                        }
                    }
                    // rowId now equals j + 1, the row just filled, so the height is applied to
                    // that row.
                    rowId += 1;
                    //设置每行的行高
                    sheet.setRowView(rowId, 350);
                }
                writebook.write();
                DialogUtils.showWarningDialog(context, "导出成功，请至\"内部存储/Android/data/com.obreno.itodo/files\"目录下查收");
            } catch (Exception e) {
                e.printStackTrace();
                UMCrash.generateCustomLog(e,"excelWrite");
                DialogUtils.showWarningDialog(context, "导出失败");
            } finally {
                // Resources close in reverse order of opening: the writable copy, then the source
                // workbook, then the input stream.
                if (writebook != null) {
                    try {
                        writebook.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        UMCrash.generateCustomLog(e,"excelWriteFinally1");
                    }
                }
                if (workbook != null) {
                    workbook.close();
                }
                if(in != null){
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        UMCrash.generateCustomLog(e,"excelWriteFinally2");
                    }
                }
            }
        } else {
            DialogUtils.showWarningDialog(context, "导出成功，请至\"内部存储/Android/data/com.obreno.itodo/files\"目录下查收");
        }

    }

    /**
     * 获取手机外部存储根目录路径（SDCard）
     *
     * @return 根目录路径，未挂载时为null
     */
    public static String getSDPath() {
        File sdDir = null;
        // The root path is returned only when the state is exactly MEDIA_MOUNTED. Any other state,
        // including read-only mounting, gives null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
            return sdDir.toString();
        }
        return null;
    }

    /**
     * 生成文件夹的方法
     */
    public static void makeDir(File dir) {
        // Missing ancestors are created first, top down, before this directory. The recursion
        // stops at the first ancestor that already exists.
        if (!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }

}
