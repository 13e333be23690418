/*
 * Exports stored to-dos to a spreadsheet through ExcelUtil, the way the About page does. It then
 * reads the file back with jxl to check the header row and one row per to-do.
 */
package com.obreno.itodo.utils;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class DatapagesTest {

    @Test
    public void exportWritesOneRowPerToDo() throws Exception {
        // Emptying the table first leaves exactly the two to-dos inserted here, so the sheet must
        // hold 3 rows.
        DBController.newInstance().deleteAll();
        String[] titles = {"写周报", "买菜"};
        int[] quadrants = {ToDoItem.IMPORTANTANDURGENT, ToDoItem.NONE};
        for (int i = 0; i < titles.length; i++) {
            ToDoItem item = new ToDoItem();
            // Distinct local ids keep the two inserts from colliding.
            item.setLocalId("excel-" + i);
            item.setTitle(titles[i]);
            item.setIu(quadrants[i]);
            DBController.newInstance().insertToDoItem(item);
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // As the About page exports: the header first, then a row of cells per stored to-do.
        String path = new File(activity.getFilesDir(), "itodo-export.xls").getPath();
        ExcelUtil.initExcel(path, new String[]{"标题", "象限"});
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        for (ToDoItem item : DBController.newInstance().queryAll()) {
            ArrayList<String> row = new ArrayList<>();
            row.add(item.getTitle());
            // Only two quadrants occur here, so important-and-urgent maps to the first quadrant
            // title and everything else to the fourth.
            row.add(item.getIu() == ToDoItem.IMPORTANTANDURGENT ? IToDoConfig.getFirstQuadrantTitle() : IToDoConfig.getFourthQuadrantTitle());
            rows.add(row);
        }
        ExcelUtil.writeObjListToExcel(rows, path, activity);

        // jxl addresses cells column first, so getCell(0, r) is the title and getCell(1, r) the
        // quadrant.
        Sheet sheet = Workbook.getWorkbook(new File(path)).getSheet(0);
        assertEquals(3, sheet.getRows());
        assertEquals("标题", sheet.getCell(0, 0).getContents());
        assertEquals("象限", sheet.getCell(1, 0).getContents());
        List<String> written = new ArrayList<>();
        // Rows are compared as a set of title/quadrant pairs, since the order of queryAll is not
        // asserted.
        for (int r = 1; r < sheet.getRows(); r++) {
            written.add(sheet.getCell(0, r).getContents() + "/" + sheet.getCell(1, r).getContents());
        }
        assertEquals(true, written.contains("写周报/" + IToDoConfig.getFirstQuadrantTitle()));
        assertEquals(true, written.contains("买菜/" + IToDoConfig.getFourthQuadrantTitle()));
    }
}
