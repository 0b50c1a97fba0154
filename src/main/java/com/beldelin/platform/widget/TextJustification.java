package com.beldelin.platform.widget;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

public class TextJustification {
    /*
    * Spreads extra spaces evenly between words in a string
    *
    * @param line - a line of words
    *
    * @param spaceToBeAdded - extra number of spaces to be added to the string
    *
    * @returns justifiedLine - returns a justified that has been widened by spaceToBeAdded
    */
    private static String spreadWords(String line, int spaceToBeAdded) {
        // Each single whitespace character is a separator, so two spaces in a row produce an empty
        // word.
        String words[] = line.split("\\s"); //splits the line at each whitespace character
        String justifiedLine = ""; //initialise an empty string
        String oneSpace = " ";
        // a single word has no gap to widen
        while (words.length > 1 && spaceToBeAdded >= words.length-1){
            oneSpace += " "; //we extend the one space to give us the amount of spaces that need to be added in between each word
            spaceToBeAdded -= words.length - 1;
        }
        //we take the remaining number of spaces to be added in and add one space to each gap till it runs out
        int spacesAdded = 0; //keeps track of number of consecutive extra spaces added
        // The leftover spaces go one each to the leftmost words. oneSpace also follows the last
        // word, so the line ends in trailing spaces.
        for (String word: words){
            if (spacesAdded < spaceToBeAdded){
                justifiedLine += word +" " + oneSpace; //add a space on top of extended space
            }else{
                justifiedLine += word + oneSpace;
            }
            spacesAdded += 1;
        }

        return justifiedLine;
    }

    /*
    * breaks paragraphs into lines of maximum words without exceeding frameWidth
    *
    * @param paragraph - a paragraph of text
    *
    * @param textPaint - the paint object containing the attribute and size of the text
    *
    * @param frameWidth - the width of the container the text is in, in pixels
    *
    * @returns lines - returns an arraylist containing the line broken paragraphs with excess spaces broadened
    */
    private static ArrayList<String> breakLines(String paragraph, Paint textPaint, float frameWidth) {
        String[] words = paragraph.split("\\s");
        String lineBuilder = "";
        ArrayList<String> lines = new ArrayList<String>();
        for(String word: words){
            //test whether text constructed already plus new word will fit in 1 line
            if(textPaint.measureText(lineBuilder + " " + word)<=(frameWidth)){
                lineBuilder += (lineBuilder.isEmpty() ? "" : " ") + word;}
            else{
                float sharedSpace = frameWidth - textPaint.measureText(lineBuilder);
                // The count is truncated, so up to one space width of the frame stays unfilled.
                int spaces = (int)(sharedSpace/ textPaint.measureText(" ")); //number of spaces that can go into the left over space
                lines.add(spreadWords(lineBuilder,spaces)); //revamps the string so that words will be justified to occupy the text width
                // A word wider than frameWidth is never split; it ends up on a line of its own.
                lineBuilder = word;}
        }
        // The last line of a paragraph is added without spreading, so it stays ragged.
        lines.add(lineBuilder);
        return lines;
    }

    /*
    *For the TextView, find the text inside and create new justified text and re-set it
    *
    * @param textView to justify
    *
    * @param clientWidth in pixel
    *
    */
    public static void justify(TextView textView, float clientWidth){
        String plainText = textView.getText().toString();
        TextPaint paint = textView.getPaint();
        String justifiedText = "";
        ArrayList<String> paragraphsArray = paraBreak(plainText);
        for (int i=0; i<paragraphsArray.size(); i++){
            String para_string = paragraphsArray.get(i).trim();
            ArrayList<String> justi_lines = breakLines(para_string, paint, clientWidth);
            String jString = TextUtils.join(" ", justi_lines).replaceFirst("\\s*","").replaceFirst("\\s*", "");
            // Every paragraph, including the last, ends with "\n".
            justifiedText += jString +"\n";
        }
        textView.setText( justifiedText);//sets the text to the string with the newly added spaces
    }

    /*
    * breaks text into paragraphs of strings stored in an ArrayList and returns it
    *
    * @param plainText - a string containing the whole plain text
    *
    * @returns paragraphs - a arraylist containing different paragraphs as strings
    */
    public static ArrayList<String> paraBreak(String plainText){
        // Runs of blank lines collapse into a single break, and trailing newlines produce no empty
        // paragraph.
        String[] paragraphs = plainText.split("\\n+"); //regular expression, matches one or more consecutive new lines
        ArrayList<String> paragraphsArray = new ArrayList<String>();
        for (String s : paragraphs){
            paragraphsArray.add(s);
        }
        return  paragraphsArray;

    }


}
