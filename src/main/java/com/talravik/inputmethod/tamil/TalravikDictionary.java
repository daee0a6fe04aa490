package com.talravik.inputmethod.tamil;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class TalravikDictionary {
    
    /* Each language has a gzipped word file (UTF-16, first line is the word count, then one word per line)
     * and a gzipped frequency file holding one unsigned short per word, in the same order. */
    private static final String TAG = "TalravikDict";

    private int mLanguage = -1; /* Default to invalid value */
    Context mContext = null;

    /* Dictionary Vars of the current language */
    String []mWordsArr;
    int []mWordFreqArr;
    int mWordCount;
    
    /* User Dictionary Vars */
    private List<String> mUserWordsList = new ArrayList<String>();
    int mUserWordCount = 0;
    private List<String> mUserEngWordsList = new ArrayList<String>();
    int mUserEngWordCount = 0;
    
    /* mUserWordsList is always kept sorted; mUserEngWordsList keeps insertion order. */
    private static final String TALRAVIK_FILE = "TalravikDictionary"; /* User words as used for lookups (lowercase for English) */
    private static final String TALRAVIK_ENG_FILE = "TalravikEngDictionary"; /* The English user words with their original case */
    
    private static final int SUGGESTION_LIST_SIZE = 16;
    
    /* Caps modes to return suggestions in */
    public static final int CAPS_OFF = 0;
    public static final int CAPS_FIRST = 1;
    public static final int CAPS_ALL = 2;
    
    /* Constructor
     * Sets the context, opens the UserDictionaries and populates the data structures */
    public TalravikDictionary(Context context) {
        mContext = context;
        openUserDictionary();
    }
    
    public void close() {
    	closeUserDictionary();
    }
    
    public void setLanguage(int language, Resources res) {
    	if (mLanguage != language) {
    		// The language is recorded before loading. If the load fails, a later call with the
    		// same language does not retry it.
    		mLanguage = language;
    		try {
				initLanguageDict(res);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
    
    /* Language codes: 1 Hindi, 2 Tamil, 3 Kannada, 4 English, 5 Telugu, 6 Malayalam, 7 Marathi */
    int getLanguageTxtFileId() {
    	// Any other language value yields 0.
    	int id = 0;
        switch(mLanguage) {
        	case TalravikKeyboardManager.LANG_HINDI:
        		id = TalravikConfig.hindi_txt;
        		break;
        	case TalravikKeyboardManager.LANG_TAMIL:
        		id = TalravikConfig.tamil_txt;
        		break;
            case TalravikKeyboardManager.LANG_KANNADA:
                id = TalravikConfig.kannada_txt;
                break;
        	case TalravikKeyboardManager.LANG_ENGLISH:
        		id = TalravikConfig.english_txt;
        		break;
        	case TalravikKeyboardManager.LANG_TELUGU:
        		id = TalravikConfig.telugu_txt;
        		break;
            case TalravikKeyboardManager.LANG_MALAYALAM:
                id = TalravikConfig.malayalam_txt;
                break;
        	case TalravikKeyboardManager.LANG_MARATHI:
        		id = TalravikConfig.marathi_txt;
        		break;
        }
        return id;
    }
    
    int getLanguageFreqFileId() {
        int id = 0;
        switch(mLanguage) {
        	case TalravikKeyboardManager.LANG_HINDI:
        		id = TalravikConfig.hindi_freq_txt;
        		break;
        	case TalravikKeyboardManager.LANG_TAMIL:
        		id = TalravikConfig.tamil_freq_txt;
        		break;
        	case TalravikKeyboardManager.LANG_KANNADA:
        		id = TalravikConfig.kannada_freq_txt;
        		break;
        	case TalravikKeyboardManager.LANG_ENGLISH:
        		id = TalravikConfig.english_freq_txt;
        		break;
        	case TalravikKeyboardManager.LANG_TELUGU:
        		id = TalravikConfig.telugu_freq_txt;
        		break;
        	case TalravikKeyboardManager.LANG_MALAYALAM:
        		id = TalravikConfig.malayalam_freq_txt;
        		break;
        	case TalravikKeyboardManager.LANG_MARATHI:
        		id = TalravikConfig.marathi_freq_txt;
        		break;
        }
        return id;
    }
    
    /* Inserts a given String into the UserDictionary, keeping it sorted and free of duplicates */
    void insertWord(String word) {
        if (mUserWordsList.isEmpty()) {
            mUserWordsList.add(word);
            mUserWordCount++;
        } else {
            int index = Collections.binarySearch(mUserWordsList, word);
            /* API returns (-(insertion point) - 1) if not found */
            if(index < 0) {
                // For the list [b, d], inserting "c" gets -2 from the binary search and is placed
                // at position 1. A word already present returns an index of 0 or more and is not
                // added.
                mUserWordsList.add(-index - 1, word);
                mUserWordCount++;
            }
        }
    }
    
    /* Appends a given String to the English UserDictionary */
    void insertEngWord(String word) {
        mUserEngWordsList.add(word);
    	mUserEngWordCount++;
    }
    
    /* Reads the user dictionary files from disk onto the data-structures for the dictionary. */
    void openUserDictionary() {
        if (mContext != null) {
            try {
                File file = mContext.getFileStreamPath(TALRAVIK_FILE);
                if(file.exists()) {
                	DataInputStream fin = new DataInputStream(mContext.openFileInput(TALRAVIK_FILE));
                	BufferedReader br = new BufferedReader(new InputStreamReader(fin, "UTF-16"));
                	/* The first line holds the word count */
                	String line = br.readLine();
                	// The stored count is skipped and the count is rebuilt by insertWord. Any
                	// repeated line is dropped, so mUserWordCount can end up below the stored
                	// count.
                	while ((line = br.readLine()) != null) {
                		insertWord(line);
                	}
                	br.close();
                	fin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                File file = mContext.getFileStreamPath(TALRAVIK_ENG_FILE);
                if(file.exists()) {
                	DataInputStream fin = new DataInputStream(mContext.openFileInput(TALRAVIK_ENG_FILE));
                	BufferedReader br = new BufferedReader(new InputStreamReader(fin, "UTF-16"));
                	/* The first line holds the word count */
                	String line = br.readLine();
                	// This list is appended to in file order and repeated lines are kept.
                	while ((line = br.readLine()) != null) {
                		insertEngWord(line);
                	}
                	br.close();
                	fin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    void closeUserDictionary() {
        if (mContext == null) {
        }
    }
    
    /* Writes the user dictionary file to disk from the data-structures populated for the dictionary. */
    void updateUserDictionary() {
    	if (mContext != null) {
    		try {
    			// MODE_PRIVATE without append rewrites the whole file on every added word.
    			DataOutputStream fout = new DataOutputStream(mContext.openFileOutput(TALRAVIK_FILE,
    					Context.MODE_PRIVATE));
    			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fout, "UTF-16"));
    			// The count header is written so the file matches the format read back, where the
    			// first line is skipped.
    			bw.write(Integer.toString(mUserWordCount));
    			bw.newLine();
    			// mUserWordCount always changes together with mUserWordsList, so it equals the
    			// list size.
    			for (int i=0; i< mUserWordCount; i++) {
    				bw.write(mUserWordsList.get(i));
    				bw.newLine();
    			}
    			bw.close();
    			fout.close();
    		} catch (FileNotFoundException e) {
    			e.printStackTrace();
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    void updateEngUserDictionary() {
        if (mContext != null) {
        	try {
        		DataOutputStream fout = new DataOutputStream(mContext.openFileOutput(TALRAVIK_ENG_FILE, Context.MODE_PRIVATE));
        		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fout, "UTF-16"));
        		bw.write(Integer.toString(mUserEngWordCount));
        		bw.newLine();
        		for (int i=0; i< mUserEngWordCount; i++) {
        			bw.write(mUserEngWordsList.get(i));
        			bw.newLine();
        		}
        		bw.close();
        		fout.close();
        	} catch (FileNotFoundException e) {
        		e.printStackTrace();
        	} catch (UnsupportedEncodingException e) {
        		e.printStackTrace();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
    }
    
    void initLanguageDict(Resources res)
    		throws FileNotFoundException, IOException {
    	/* Read the Freq file for the language */
		DataInputStream freqFin = new DataInputStream(
				new GZIPInputStream(res.openRawResource(getLanguageFreqFileId())));

    	/* Read the Dictionary file for the language */
    	DataInputStream fin = new DataInputStream(
    			new GZIPInputStream(res.openRawResource(getLanguageTxtFileId())));
    	BufferedReader br = new BufferedReader(new InputStreamReader(fin, "UTF-16"));

    	/* Count of words */
    	mWordCount = Integer.parseInt(br.readLine());
    	/* Words Array */
    	mWordsArr = new String[mWordCount];
    	/* Dictionary Freq Array */
    	mWordFreqArr = new int[mWordCount];
    	/* Populate the words into the Array and read the Freq values from the Freq file */
    	for(int i = 0; i < mWordCount; ++i) {
    		mWordsArr[i] = br.readLine();
        	/* Frequencies are stored as unsigned shorts in the range: 0 - 65535 */
    		mWordFreqArr[i] = freqFin.readUnsignedShort();
    	}
    	
    	br.close();
    	freqFin.close();
    	fin.close();
    }
    
    /* Inserts the given int value (index) into the specific position (pos)
     * given in the values array */
    private static void insert(int[] values, int pos, int index) {
        /* Shift the values after 'pos' to the right by one position, dropping the last value. */
        for (int j = 15; j > pos; --j) {
            // Shifting runs from the last slot, 15, which is SUGGESTION_LIST_SIZE - 1. The value
            // in that slot is overwritten, so the list never grows past the array length.
            values[j] = values[j-1];            
        }
        /* Insert the given 'index' into the 'pos' position of 'values' */
        values[pos] = index;
    }
    
    private static void addToList(ArrayList<CharSequence> suggestionsList, String word) {
        boolean wordExists = false;
        for(int i = 0; i < suggestionsList.size(); i++) {
            // The list holds at most SUGGESTION_LIST_SIZE entries, so a linear scan is enough.
            // This keeps a word found in both dictionaries from appearing twice.
            if(suggestionsList.get(i).equals(word)) {
                wordExists = true;
                break;
            }
        }
        if(!wordExists) {
            suggestionsList.add(word);
        }
    }

    /* typedWord: Word/String that is typed at the screen using the keys
     * capsMode: the capsMode to get the suggestions in */
    public List<CharSequence> getSuggestions(CharSequence typedWord, int capsMode) {
        /* The suggestions-list as CharSequence to be returned back to the caller */
        ArrayList<CharSequence> suggestionList = new ArrayList<CharSequence>();
        if(typedWord == null) {
            suggestionList = null;
        } else {
            String typedString;
            if (mLanguage == TalravikKeyboardManager.LANG_ENGLISH) {
                // English words are matched in lowercase, because the user list stores them
                // lowercased. A fixed English locale keeps the case mapping independent of the
                // device locale.
                typedString = typedWord.toString().toLowerCase(new Locale("en"));
            } else {
                typedString = typedWord.toString();
            }
            /* Indices of the best suggestions found so far */
            int []top = new int[SUGGESTION_LIST_SIZE];
            for(int i = 0; i < SUGGESTION_LIST_SIZE; ++i) {
                top[i] = -1; /* -1 marks an empty slot */
            }
            /* Look UP in User-Dictionary(UD) */
            if(!mUserWordsList.isEmpty()) {
                /* The list is sorted, so the prefix matches start at the binary search position */
                int index = Collections.binarySearch(mUserWordsList, typedString);
                /* API returns negative values if not found */
                if(index < 0) {
                    // A miss returns -(insertion point) - 1, so -3 becomes 2, the first entry not
                    // smaller than the typed string.
                    index = (-1) * index - 1;
                }
                // Because the list is sorted, all words with this prefix are contiguous from the
                // insertion point. The loop stops at the first word that does not match.
                for(; (index < mUserWordCount) && mUserWordsList.get(index).startsWith(typedString) ; ++index) {
                    for(int j = 0; j < SUGGESTION_LIST_SIZE; ++j) {
                        // Slots fill left to right, so each match takes the first empty slot and
                        // the alphabetical order is kept. Matches after the sixteenth find no
                        // empty slot and are dropped.
                        if(top[j] == -1) {
                            insert(top, j, index);
                            break; /* Once inserted, no need to check the other indices of 'top' */
                        }
                    }
                }
            }
            /* Now add the prefix match Words from UD to the final suggestions list (in the same sorted order) */
            for(int i = 0; i < SUGGESTION_LIST_SIZE; ++i) {
                if(top[i] >= 0) {
                    // User dictionary matches always come before default dictionary matches in the
                    // returned list.
                    addToList(suggestionList, getModeBasedString(mUserWordsList.get(top[i]), capsMode));
                }
            }
            /* Look UP in Talravik-Default-Dictionary(SD) */
            int suggestionCount = suggestionList.size();
            // A binary search only finds prefix matches if the word resource is sorted in
            // String.compareTo order. mWordsArr stays null until initLanguageDict has completed.
            int index = Arrays.binarySearch(mWordsArr, typedString);
            /* API returns negative values if not found */
            if(index < 0) {
                index = (-1) * index - 1;
            }
            /* Keep the matches ordered by descending frequency */
            for(; ((index < mWordCount) && (mWordsArr[index].startsWith(typedString))) ; ++index) {
                // Starting at suggestionCount keeps the slots that hold user dictionary indices
                // out of the frequency ordering.
                for(int j = suggestionCount; j < SUGGESTION_LIST_SIZE; ++j) {
                    /* As we check for indices from 'suggestionCount' on in 'top', we are not overwriting the indices filled-in with the user dictionary suggestions. */
                    if(top[j] == -1 || mWordFreqArr[index] > mWordFreqArr[top[j]]) {
                        insert(top, j, index);
                        break; /* Once inserted, no need to check the other indices of 'top' */
                    }
                }
            }
            // Slots from suggestionCount on hold indices into mWordsArr, while earlier slots index
            // mUserWordsList. Each range must be read with its own array.
            for(int i = suggestionCount; i < SUGGESTION_LIST_SIZE; ++i) {
                if(top[i] >= 0) {
                    addToList(suggestionList, getModeBasedString(mWordsArr[top[i]], capsMode));
                }
            }
        }

        return suggestionList;
    }

    private String getModeBasedString(String word, int capsMode) {
        String strToret = word;
        if (mLanguage == TalravikKeyboardManager.LANG_ENGLISH) {
            if (capsMode == CAPS_ALL) {
                strToret = word.toUpperCase(new Locale("en"));
            } else if (capsMode == CAPS_FIRST) {
                // Only the first character is uppercased and the rest keeps the lowercase stored
                // form.
                strToret = Character.toUpperCase(word.charAt(0)) + word.substring(1);
            }
        }
        return strToret;
    }

    /* Checks whether the given typed word is in the user or the default dictionary */
    public boolean isValidWord(CharSequence typedWord) {
        boolean isvalid = false;
        if (typedWord == null) {
        } else {
            String typedString;
            if (mLanguage == TalravikKeyboardManager.LANG_ENGLISH) {
                // Lowercasing here makes English validity checks case-insensitive, matching how
                // addWord stores them.
                typedString = typedWord.toString().toLowerCase(new Locale("en"));
            } else {
                typedString = typedWord.toString();
            }
            /* Look UP in User-Dictionary(UD) */
            int index = Collections.binarySearch(mUserWordsList, typedString);
            // The user list is checked first, and the default dictionary is searched only on a
            // miss.
            if(index >= 0) {
                isvalid = true;
            } else {
                /* Look UP in Talravik-Default-Dictionary(SD) */
                index = Arrays.binarySearch(mWordsArr, typedString);
                if(index >= 0) {
                    isvalid = true;
                }
        	}
        }
        return isvalid;
    }
    
    /* Adds a given string as a word to the User-Dictionary */
    public boolean addWord(CharSequence word) {
        if(mLanguage == TalravikKeyboardManager.LANG_ENGLISH) {
        	String typedString = word.toString().toLowerCase(new Locale("en"));
        	/* Store the words in terms of Lowercase into mUserWordsList */
        	insertWord(typedString);
        	updateUserDictionary();
        	/* Store the words in original (possible uppercase) form into mUserEngWordsList */
        	typedString = word.toString();
        	// This appends even if the word was added before, so the English list can hold
        	// duplicates.
        	insertEngWord(typedString);
        	updateEngUserDictionary();
        } else {
        	String typedString = word.toString();
        	insertWord(typedString);
        	updateUserDictionary();
        }
        // The result is true whether or not the word was new.
        return true;
    }
}
