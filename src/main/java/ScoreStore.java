/*
 * Stores high score entries and the sound setting in MIDP record stores, one store per high score
 * slot plus one settings store. The constructor names the slot stores, loadHighScores fills the
 * game's names and scores arrays, saveScoreEntry rewrites one slot, and loadSettings and
 * saveSettings read and write GameCanvas.soundOn. Each record holds a boolean marker followed by
 * the value. Each write replaces the whole store, so the score record lands at ID 1 and the name
 * record at ID 2, the IDs the loaders read.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * ScoreStore.java
 *  Loads/saves high score data and other settings into the phone's record
 *  store. 						
 */

public class ScoreStore {
	GameCanvas game;						// Game canvas
	static String settingsStoreName="GameSettings";		// Name of the settings record
	static String[] storeNames=null;		// Array of recStores, one for each score
	RecordStore store=null;					// Current recordStore
	String playerName="";					// Name of player
	int score;								// Score value
	byte [] recordData;						// The score data
	byte [] nameData;						// The player name
	/**
	 * These defaults of 1 and 2 are the IDs a new store gives its first and second added records;
	 * the save methods overwrite them with the IDs addRecord returns.
	 */
	int nameRecordId=2;						// ID of the name record
	int scoreRecordId=1;					// ID of the score record
	int reserved5;
	int reserved6;
	int reserved7;
	int reserved8;
	int reserved9;
	int reserved10;
	int subId1;
	int subId2;
	int subId3;
	int subId4;
	static String entryName="";
	static int entryScore=0,entrySlot=0;

	boolean dirty=false;
	char ptCheck[][];
	boolean loaded;

	
	/**
	 * ScoreStore
	 *  Constructor to allocate memory. 						
	 */
	public ScoreStore(GameCanvas gameCanvas){	// Constructor
		game=gameCanvas;						// Game canvas
		/*
		 * Each high score entry is kept in its own record store,
		 * holding a score record and a name record.
		 */
		storeNames=new String[GameCanvas.highScoreCount];	// Array of high scores
		// Slot i's store name is the MIDlet class name, a fixed tag and i, so no two slots share a
		// store; game.names and game.scores must hold at least highScoreCount entries.
		for(int i=0;i<GameCanvas.highScoreCount;i++)			// Name stores for each score
			storeNames[i]=game.midlet.getClass().getName()+"Data529"+i;
	}

	/**
	 * loadHighScores
	 *  Load the high score data from the phone's record store into memory.
	 * 	@return void
	 */
	public void loadHighScores(){

		try{
			for(int i=0;i<GameCanvas.highScoreCount;i++){
					// Defaults are reset for every slot, so an empty store yields "***" with score
					// 0.
					playerName="***";
					score=0;
					// Passing true creates an empty store for a missing slot, which later lets
					// saveScoreEntry open it without creating.
					store=RecordStore.openRecordStore(storeNames[i],true);
					if(store.getNumRecords()>0){
						recordData=store.getRecord(scoreRecordId);
						DataInputStream idsis= new DataInputStream(new ByteArrayInputStream(recordData));
						// Skips the boolean marker written before each value.
						idsis.readBoolean();
						score=idsis.readInt();
 
						nameData=store.getRecord(nameRecordId);
						DataInputStream idsis2= new DataInputStream(new ByteArrayInputStream(nameData));
						idsis2.readBoolean();
						playerName=idsis2.readUTF();
						store.closeRecordStore();
					}
					else{
						playerName="***";
						score=0;
						store.closeRecordStore();
	                }
					game.names[i]=playerName;
	                game.scores[i]=score;
	                					
			}
		}
		catch(RecordStoreException rse){
			// An exception ends the loop, so the remaining slots keep whatever the arrays already
			// held.
			System.out.println("RecordStoreException i run(GetHighScore)");
		}
		catch(IOException e){
			System.out.println("IOException");
		}
	}
	public void resetScore(int score){
		// Writes "***" with the given score into slot 0 only.
		saveScoreEntry(score,0,"***");
	}
	public void saveScoreEntry(int score,int index,String name){

			try{
	            // If the slot's store does not exist, RecordStoreNotFoundException is caught below
	            // and nothing is saved.
	            store=RecordStore.openRecordStore(storeNames[index],false);
	            //Do not create new!
	            ByteArrayOutputStream dataBaos = new ByteArrayOutputStream();
	            DataOutputStream nameDos = new DataOutputStream(dataBaos);
	            ByteArrayOutputStream scBaos = new ByteArrayOutputStream();
	            DataOutputStream scoreDos = new DataOutputStream(scBaos);
	            try{
	            //Name
	            	nameDos.writeBoolean(true);
	            	nameDos.writeUTF(name);
	            	nameData=dataBaos.toByteArray();
	            //Scores
	            	scoreDos.writeBoolean(true);
	            	scoreDos.writeInt(score);
	            	recordData=scBaos.toByteArray();
	                // A store that already has records is deleted and recreated rather than
	                // updated, so the new pair again gets IDs 1 and 2; a second save yields 1 and
	                // 2, not 3 and 4.
	                if(store.getNumRecords()==0){
	                	scoreRecordId=store.addRecord(recordData,0,recordData.length);
	                	nameRecordId=store.addRecord(nameData,0,nameData.length);
	                }
	                else{
	                	store.closeRecordStore();
	                	RecordStore.deleteRecordStore(storeNames[index]);
	                    store=RecordStore.openRecordStore(storeNames[index],true);
	                	scoreRecordId=store.addRecord(recordData,0,recordData.length);
	                	nameRecordId=store.addRecord(nameData,0,nameData.length);
	               	}
	                store.closeRecordStore(); 
		        }
			    catch(IOException ex){ 
			    }   
			}
		    catch(RecordStoreNotFoundException rsop){
			}         
		    catch(RecordStoreException rsop){
		  	}         
	}

	public void loadSettings(){

		try{
			store=RecordStore.openRecordStore(settingsStoreName,true);
			if(store.getNumRecords()>0){
				// scoreRecordId is 1 unless a save on this object has changed it, and the single
				// settings record in a new store also gets ID 1.
				recordData=store.getRecord(scoreRecordId);
				DataInputStream idsis= new DataInputStream(new ByteArrayInputStream(recordData));
				idsis.readBoolean();
				GameCanvas.soundOn=idsis.readInt();
			}
			else
				GameCanvas.soundOn=1;
			store.closeRecordStore();
		}
		catch(RecordStoreException rse){
			System.out.println("ERROR"+rse);
		}
		catch(IOException e){
			System.out.println("ERROR1"+e);
		}
	}
	public void saveSettings(int soundOn){

			try{
	            // Like the score stores, the settings store must already exist; loadSettings
	            // creates it.
	            store=RecordStore.openRecordStore(settingsStoreName,false);
	            //Do not create new!
	            ByteArrayOutputStream dataBaos = new ByteArrayOutputStream();
	            DataOutputStream settingsDos = new DataOutputStream(dataBaos);
	            try{
	            //Settings
		           	settingsDos.writeBoolean(true);
		           	settingsDos.writeInt(soundOn);
		           	recordData=dataBaos.toByteArray();
		           	if(store.getNumRecords()==0)
		           		scoreRecordId=store.addRecord(recordData,0,recordData.length);
		           	else{
		               	store.closeRecordStore();
		               	RecordStore.deleteRecordStore(settingsStoreName);
		               	store=RecordStore.openRecordStore(settingsStoreName,true);
		           		scoreRecordId=store.addRecord(recordData,0,recordData.length);
		           	}
	               
		            // Reads the written value back into the score field.
		            recordData=store.getRecord(scoreRecordId);
		            DataInputStream idsis= new DataInputStream(new ByteArrayInputStream(recordData));
		            idsis.readBoolean();
		            score=idsis.readInt();
		             
		            store.closeRecordStore(); 
		        }
			    catch(IOException ex){ 
			    }   
			}
		    catch(RecordStoreNotFoundException rsop){
			}         
		    catch(RecordStoreException rsop){
		   	}         
	}
	public void clearAllRecords(){
		for(int i=0;i<GameCanvas.highScoreCount;i++){
			try{
				// Errors such as a missing store are ignored so every slot is tried.
				RecordStore.deleteRecordStore(storeNames[i]);
			}catch(Exception e){}
		}
		// Reloading recreates each store empty and resets the game's arrays to "***" and 0.
		loadHighScores();
	}
}
