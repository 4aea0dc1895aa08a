/*
 * Runs one seat of a staged card game: the player buys credit, picks a colokan rank, then bets up
 * to four times to reveal seven cards, or folds to end the hand early. Each request goes out on a
 * new background thread through the request handler. Replies come back as Bundle strings to one of
 * the Handler fields, which parse them with the response reader and update the views on the UI
 * thread. m_nextBetAction and the m_finishBuka flags form the stage machine: bukaKartu and
 * buangKartu clear the flag of the stage they send, and the reply handlers or handleKartuSendError
 * set the next one. A winning result starts a counting timer that moves the payout into credit,
 * and Bet drives that transfer before a new hand can start.
 */
package com.example.tangkas88;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.game.BetAction;
import com.example.game.TransferModel;
import com.example.inet.ILogoutRequestHandler;
import com.example.inet.IRequestHandler;
import com.example.inet.RequestDataException;
import com.example.inet.RequestHandlerProvider;
import com.example.inet.RequestMessageCache;
import com.example.inet.TangkasClient2;
import com.example.veronica.Card;
import com.example.veronica.CardGenerator;
import com.example.veronica.CardUtil;
import com.example.veronica.ClientModel;
import com.example.veronica.FrozenHand;
import com.example.veronica.HandRanking;
import com.example.veronica.Rank;
import com.example.xml.BeliCoinRequest;
import com.example.xml.BuangKartuRequest;
import com.example.xml.BukaKartuRequest;
import com.example.xml.BukaKartuResponse;
import com.example.xml.ChangeColokanRequest;
import com.example.xml.JualCoinRequest;
import com.example.xml.LanjutGameResponse;
import com.example.xml.LoginResponse;
import com.example.xml.PilihMesinResponse;
import com.example.xml.ResponseReader;
import com.example.xml.ResultGameResponse;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps all game state in fields shared by the UI thread, the Handlers, and the reveal and demo
 * threads. Those threads change views only by posting to them. currentOnBetCredit is the table
 * credit; userCredit is the saldo, kept separately.
 */
public class GamePlayActivity extends Activity 
{

	private final String TAG = "GamePlayActivity";

	//Credit and Betting Info
	private ImageButton coinPlus;
	/**
	 * Static, so it outlives this activity. The settings button sets it true when the launch
	 * intent flagged a continued game, then passes it to the main menu. Nothing in this class sets
	 * it back to false.
	 */
	private static boolean isLanjutGame = false;
	private ImageButton coinDelete;
	private ImageButton settingButton;
	private Button betButton;
	private Button foldButton;
	private TextView firstBet;
	private TextView secondBet;
	private TextView thirdBet;
	private TextView fourthBet;
	private TextView balanceText; //sisa
	private TextView roomText; //roomNumberTxt
	private TextView userText; //userNameTxt
	private TextView colokanTxtValue;
	private TextView creditTxtValue;
	private TextView betTxtValue; //ratio x Mesin
	private TextView cardText;
	private TextView bonusColokan;
	
	//Bonus Samping
	private TextView bonusRoyalFlush;
	private TextView bonusFiveOfAKind;
	private TextView bonusStraightFlush;
	private TextView bonusFourOfAKind;

	//Hand Ranking
	private TextView royalFlushTxt;
	private TextView royalFlushVal;
	private TextView fiveOfAKindTxt;
	private TextView fiveOfAKindVal;
	private TextView strFlushTxt;
	private TextView strFlushVal;
	private TextView fourOfAKindTxt;
	private TextView fourOfAKindVal;
	private TextView fullHouseTxt;
	private TextView fullHouseVal;
	private TextView flushTxt;
	private TextView flushVal;
	private TextView straightTxt;
	private TextView straightVal;
	private TextView threeOfAKindTxt;
	private TextView threeOfAKindVal;
	private TextView twoPairTxt;
	private TextView twoPairVal;
	private TextView acePairTxt;
	private TextView acePairVal;
	
	//Card Handler and Thread	
	private ImageView cardOne;
	private ImageView cardTwo;
	private ImageView cardThree;
	private ImageView cardFour;
	private ImageView cardFive;
	private ImageView cardSix;
	private ImageView cardSeven;
	private ImageView foldCard;	
	private ImageButton arrowRight;
	private ImageButton arrowLeft;
	/**
	 * The seven table slots, index 0 for card one. The initializer copies the card fields while
	 * they are still null, so every entry is null until setupUIComponent fills it from the layout.
	 * Slot numbers used in the card maps are one-based, so slot n is index n-1.
	 */
	private ImageView[] cardObject = new ImageView[] {cardOne,cardTwo, cardThree, cardFour, cardFive, cardSix, cardSeven};
	/**
	 * Sized for the seven slots. This class only hands it out through getTempDrawable and
	 * setTempDrawable.
	 */
	private Drawable[] tempDrawable = new Drawable[N_CARDS];
	private TextView movingText;	
	/**
	 * Holds the latest reveal thread from showCard. Each call replaces it without waiting for the
	 * previous thread to end.
	 */
	private Thread showCardThread;
	
	// Response Reader
	private ResponseReader m_responseReader = new ResponseReader();
	/**
	 * The last parsed replies of each kind. Each handler overwrites its field on every reply.
	 */
	private PilihMesinResponse response;
	private LoginResponse loginResponse;
	private LanjutGameResponse lanjutGameResponse;
	private BukaKartuResponse bukaKartuResponse;
	private ResultGameResponse resultGameResponse;

	//Activity Used
	private LoginActivity m_loginActivity;
	/**
	 * Public and static. onCreate fills it from the provider, and doLogout uses it from its
	 * background thread.
	 */
	public static ILogoutRequestHandler m_logoutRequestHandler;
	private Intent intent;
	private String userName;
	private String password;
	
	//Game state
	private Rank currentColokan = Rank.ACE;	
	/**
	 * Number of table slots. It sizes the resource, card and drawable arrays, which showCard and
	 * handleShowDarkCard index by slot minus one.
	 */
	private static final int N_CARDS = 7; 
	/**
	 * Drawable id that showCard's first pass last gave each slot. handleShowDarkCard and
	 * removeCardTransparency set it again before tinting.
	 */
	private int []cardResourceIDArray = new int[N_CARDS];
	/**
	 * Card objects for the same slots. handleShowDarkCard copies and searches them to find which
	 * slots to darken.
	 */
	private Card[] m_displayCards = new Card[N_CARDS];
	/**
	 * Running payout shown beside each of the ten hands, in the order setHandLabel lists them.
	 * updateHandLabel adds to it and resetHandLabel replaces it with zeros.
	 */
	private int []ratioHand = new int[10];	
	private CardGenerator m_cardgen = new CardGenerator();
	private CardUtil m_cardUtil = new CardUtil();
	private FrozenHand m_frozenHand = new FrozenHand();
	private TransferModel m_transferModel = new TransferModel();
	/**
	 * The next stage Bet will request. Each reply handler sets it, bukaKartu and buangKartu read
	 * it, and every result sets it back to BUKA_1.
	 */
	private BetAction m_nextBetAction = BetAction.BUKA_1;
	/**
	 * The demo thread reads this after each sleep, so setDemo(false) ends that thread at its next
	 * check.
	 */
	private boolean isDemoRunning = false;
	private boolean m_finishTampilKartu= true;
	private boolean m_finishDoubleBet = true;
	/**
	 * Each m_finishBukaN says the reply for stage N has arrived, which allows the next stage. Only
	 * m_finishBuka4 starts true, so the first Bet can only send BUKA_1.
	 */
	private boolean m_finishBuka1 = false;
	private boolean m_finishBuka2 = false;
	private boolean m_finishBuka3 = false;
	private boolean m_finishBuka4 = true;
	/**
	 * True from Bet until the hand ends. The credit Handler checks it so that a credit reply does
	 * not restart the demo, or unlock colokan and coin-minus, in the middle of a hand.
	 */
	private boolean m_isPlaying = false;
	/**
	 * handleJadi sets this. The next Bet after the payout clears the winning table before dealing.
	 */
	private boolean m_resetCard = false;
	/**
	 * handleJadi clears this. JadiCount.onFinish or a continued-game restore sets it again.
	 */
	private boolean m_transferFinished = true;
	/**
	 * True while a JadiCount runs, so a second Bet press ends the count early.
	 */
	private boolean isTransferring = false;
	
	//Array index containing cards index to show ranking.
	private int[] indices = new int[0];
	
	//Declare Map	
	Map <String,Integer> cardSlots = new LinkedHashMap<String,Integer>();
	
	
	//Store bet values and hand label text view
	private int lastBet = 0;
	/**
	 * Bets of the four stages, filled in order by addBet through the wrapping index m_indexBet.
	 * lastBet, just above, always holds the value of the latest addBet call.
	 */
	private int[] m_bets = new int[4];
	private int m_indexBet= 0;
	/**
	 * Number of stages whose bets a continued game restored, up to the last positive bet. When
	 * seven cards come back, the hand labels are rebuilt with one pass per restored bet.
	 */
	private int betCounter = 0;
	private TextView handJadiTextView;
	
	//---Number values---///
	//Credit 
	private int currentOnBetCredit =0; //The current credit
	
	/**
	 * Saldo Credit and Deposit of User
	 */	
	private int userCredit =0; 
	private int rememberTotalWinCredit = 0; //The winning credit	
	/**
	 * Payout of the last win, taken from the result in handleJadi. JadiCount adds it to the
	 * credit.
	 */
	private int bayarJadi = 0;
	/**
	 * The colokan bonus being transferred, read by BonusCount.
	 */
	private int m_bonus = 0;

	/**
	 * navigateColokan sets this false. Only the newColokan branch of handler sets it true again.
	 */
	private AtomicBoolean m_finishChangeColokan = new AtomicBoolean(true);
	
	//Counter
	private JadiCount counter;
	
	//Sounds
	private SoundPool soundPool;
	private int cashRegisterSound;
	private int flipCardSound;
	private int coinLongSound;
	private int coinShortSound;
	private int coinFallFadeout;
	private int victoryASound;
	private int victoryBSound;
	private int victoryCSound;
	private int victoryDSound;
	private int victoryESound;
	/**
	 * Music stream level as a fraction from 0 to 1. It is read once in initSoundComponent and used
	 * for every sound played.
	 */
	private float volume;
	
	//-Shared Preference
	private SharedPreferences sharedPreferences;
	
	//-Model
	private ClientModel m_model = new ClientModel();
	
	//-Client Connection
	private TangkasClient2 mTangkas = new TangkasClient2();
	
	/**
	 * Sends every game request and is given the Handler whose bundle keys match the reply.
	 */
	private IRequestHandler m_requestHandler;
	
	//-Message Cache
	private static RequestMessageCache m_requestMessageCache = new RequestMessageCache();
	
	/**
	 * Handles colokan, credit and saldo replies on the UI thread.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A nonzero newColokan marks a colokan reply. Handling ends here, so the credit
			// branches below do not run for it.
			if (msg.getData().getInt("newColokan") != 0)
			{
				m_finishChangeColokan.set(true);
				currentColokan = Rank.parse(msg.getData().getInt("newColokan"));
				colokanTxtValue.setText(""+currentColokan.getCode());
				return;
			}
			// Bundle.getInt gives 0 both for a missing key and for a stored zero, so this branch
			// also runs when newCredit is absent. Zero credit locks betting, Fold and colokan, and
			// restarts the demo unless a hand is in play.
			if(msg.getData().getInt("newCredit") == 0)
			{
				currentOnBetCredit = msg.getData().getInt("newCredit");
				creditTxtValue.setText(""+currentOnBetCredit);
				cardText.setVisibility(View.GONE);
				disableColokanButton(true);
				disableBetButton(true);
				disableFoldButton(true);	
				
				if (m_isPlaying)
				{
					// do nothing, as user is playing
				}
				else
				{
					makeAllCardsInvisible();
					startDemo();
					m_isPlaying = false;
				}
			}
			// Any saldo the reply carries updates the label, 0 included.
			if (msg.getData().containsKey("newSaldo"))
			{
				userCredit = msg.getData().getInt("newSaldo");
				balanceText.setText(""+userCredit);
				cardText.setVisibility(View.VISIBLE);
			}
			// A nonzero credit unlocks Bet. Outside a hand it also stops the demo, clears the
			// cards, and unlocks colokan and coin-minus. Fold stays locked until cards are dealt.
			if (msg.getData().getInt("newCredit") != 0)
			{
				currentOnBetCredit = msg.getData().getInt("newCredit");
				creditTxtValue.setText(""+currentOnBetCredit);
				cardText.setVisibility(View.VISIBLE);
				disableBetButton(false);	
				if(currentOnBetCredit > 0)
				{
					if (!m_isPlaying)
					{
						setDemo(false);
						makeAllCardsInvisible();
						disableBetButton(false);
						disableFoldButton(true);
					}
				}
				if (!m_isPlaying)
				{
					disableColokanButton(false);
					disableCoinMinus(false);
				}				
			}					
		};
	};	
	
	public GamePlayActivity() 
	{
	}

	/**
	 * Receives the replies to BukaKartuRequest, each under the key of its stage.
	 */
	public Handler kartuHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// One key is expected per message. The first match is handled and any others are
			// ignored. typeBuka4 carries a ResultGameResponse and the others a BukaKartuResponse.
			// Bet and Fold were locked in bukaKartu and are unlocked here after the reply, except
			// the final one, which leaves them to handleResult as the fold replies do.
			if (msg.getData().getString("typeBuka1") != null)
			{
				bukaKartuResponse = m_responseReader.readBukaKartu(msg.getData().getString("typeBuka1").getBytes());
				handleBuka1Response(bukaKartuResponse);
				disableBetButton(false);
				disableFoldButton(false);
				return;
			}
			if (msg.getData().getString("typeBuka2") != null)
			{
				bukaKartuResponse = m_responseReader.readBukaKartu(msg.getData().getString("typeBuka2").getBytes());
				handleBuka2Response(bukaKartuResponse);
				disableBetButton(false);
				disableFoldButton(false);
				return;
			}
			if (msg.getData().getString("typeBuka3") != null)
			{
				bukaKartuResponse = m_responseReader.readBukaKartu(msg.getData().getString("typeBuka3").getBytes());
				handleBuka3Response(bukaKartuResponse);
				disableBetButton(false);
				disableFoldButton(false);
				return;
			}
			if (msg.getData().getString("typeBuka4") != null)
			{
				resultGameResponse = m_responseReader.readResultGame(msg.getData().getString("typeBuka4").getBytes());
				handleBuka4Response(resultGameResponse);
				return;
			}
		}
	};
	
	/**
	 * Fold replies come as a ResultGameResponse under typeBuang1 to typeBuang3. Each one ends the
	 * hand through handleResult, which decides when Bet comes back.
	 */
	public Handler buangKartuHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.getData().getString("typeBuang1") != null)
			{				
				resultGameResponse = m_responseReader.readResultGame(msg.getData().getString("typeBuang1").getBytes());
				handleBuang1Response(resultGameResponse);
				return;
			}
			if (msg.getData().getString("typeBuang2") != null)
			{				
				resultGameResponse = m_responseReader.readResultGame(msg.getData().getString("typeBuang2").getBytes());
				handleBuang2Response(resultGameResponse);
				return;
			}
			if (msg.getData().getString("typeBuang3") != null)
			{				
				resultGameResponse = m_responseReader.readResultGame(msg.getData().getString("typeBuang3").getBytes());
				handleBuang3Response(resultGameResponse);
				return;
			}
		}
	};

	/**
	 * onCreate sets this Handler on the client. An empty or missing jadiKartuBesarInfo string is
	 * ignored; any other text scrolls across movingText.
	 */
	public Handler infoTextHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			if (!TextUtils.isEmpty(msg.getData().getString("jadiKartuBesarInfo")))
			{
				Log.d("JadiKartuBesarInfoGamePlay",msg.getData().getString("jadiKartuBesarInfo"));
				startMovingTextAnimation(msg.getData().getString("jadiKartuBesarInfo"));
			}
		}
	};

	/**
	 * startAnimation replaces any animation already running on the view, so a new message cuts off
	 * one that is still scrolling.
	 */
	private void startMovingTextAnimation(final String text)
	{
		movingText.setText(text);
		Animation myAnimation = AnimationUtils.loadAnimation(this, R.anim.movingtext);
		movingText.startAnimation(myAnimation);
	}
	
	/**
	 * Order matters. The request handlers and client context are set before any button can send.
	 * setupUIComponent runs before initiateButtonListener, which uses its settingButton, and
	 * before the restore paths, which use its views. The IsLanjutGame extra then picks between
	 * restoring a hand in progress and the fresh-seat setup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameplay_view);	
		
		Log.d("GameplayOnCreate","Activity Created");
		
		//Set logout request handler.
		m_logoutRequestHandler = RequestHandlerProvider.getLogoutRequestHandler();
		m_requestHandler = RequestHandlerProvider.getRequestHandler();
		mTangkas.setHandler(infoTextHandler);
		TangkasClient2.currentContext = this;
		intent = getIntent();
		setupUIComponent();
		initiateButtonListener();	
		
		cardText.setVisibility(View.GONE);
		
		// A continued game stops the demo and blanks the card images before the restore redraws
		// them.
		if((Boolean)intent.getSerializableExtra("IsLanjutGame"))
		{
			Log.d("GameplayOnCreate","In Lanjut Game");
			setDemo(false);
			cleanAllCardObjects();
			setupLanjutGameResponseValue();
		}
		else
		{
			Log.d("GameplayOnCreate",String.valueOf(m_model.getUserName()));
			setupResponseValue();
		}		
	}
	
	/**
	 * Asks first. Only Yes logs out; No just closes the dialog.
	 */
	@Override
	public void onBackPressed() 
	{
		new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setTitle("Quit")
	    .setMessage("Quit this game?")
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
	    {
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
		    	doLogout();
		    }
	    })
	    .setNegativeButton("No", null)
	    .show();
	}

	/**
	 * Releases the SoundPool created in initSoundComponent before the activity goes away.
	 */
	@Override
	protected void onDestroy()
	{
		soundPool.release();
		super.onDestroy();
	}

	/**
	 * The logout send runs on its own thread. The login screen starts whether the send succeeds or
	 * throws. Its flags clear the task, so this activity is not returned to, and then this one
	 * finishes.
	 */
	private void doLogout()
	{
		SplashScreen screen = new SplashScreen();
		screen.initGameObjects(m_loginActivity);

		Thread logoutThread = new Thread()
		{

			@Override
			public void run()
			{
				try
				{
					m_logoutRequestHandler.sendLogout();
				} catch (IOException e)
				{
					e.printStackTrace();
				} catch (RequestDataException e)
				{
					e.printStackTrace();
				}

				Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginIntent);

				finish();
			}
		};
		logoutThread.start();
	}
	
	/**
	 * Initiate UI component
	 */
	private void setupUIComponent()
	{
		settingButton = (ImageButton) findViewById(R.id.settingButton);
		
		cardObject[0] = (ImageView) findViewById(R.id.cardOne);
		cardObject[1] = (ImageView) findViewById(R.id.cardTwo);
		cardObject[2] = (ImageView) findViewById(R.id.cardThree);
		cardObject[3] = (ImageView) findViewById(R.id.cardFour);
		cardObject[4] = (ImageView) findViewById(R.id.cardFive);
		cardObject[5] = (ImageView) findViewById(R.id.cardSix);
		cardObject[6] = (ImageView) findViewById(R.id.cardSeven);
		
		foldCard = (ImageView) findViewById(R.drawable.closemini);
		
		roomText = (TextView) findViewById(R.id.roomNumberTxt);
		userText = (TextView) findViewById(R.id.userNameTxt);
		balanceText = (TextView) findViewById(R.id.balanceTxt);
		
		//sides Bonus
		bonusRoyalFlush = (TextView) findViewById(R.id.bonusRoyalFlush);
		bonusFiveOfAKind = (TextView) findViewById(R.id.bonusFiveOfAKind);
		bonusStraightFlush = (TextView) findViewById(R.id.bonusStraightFlush);
		bonusFourOfAKind = (TextView) findViewById(R.id.bonusFourOfAKind);
		
		colokanTxtValue = (TextView) findViewById(R.id.colokanTxtValue);
		creditTxtValue = (TextView) findViewById(R.id.creditTxtValue);
		betTxtValue = (TextView) findViewById(R.id.betTxtValue);

		firstBet =(TextView) findViewById(R.id.firstBetResult);
		secondBet =(TextView) findViewById(R.id.secondBetResult);
		thirdBet =(TextView) findViewById(R.id.thirdBetResult);
		fourthBet =(TextView) findViewById(R.id.fourthBetResult);
		bonusColokan = (TextView) findViewById(R.id.bonusColokan);
		
		movingText = (TextView) findViewById(R.id.movingText);
		
		cardText = (TextView) findViewById(R.id.cardText);
		
		// The hand-ranking labels must exist before any updateHandLabel or resetHandLabel call,
		// because those look them up through setHandLabel.
		initBonusComponent();
		initSoundComponent();
	}
	
	/**
	 * Makes the volume keys drive the music stream. Loads ten effects into a pool that plays up to
	 * ten streams at once; the ids that load returns are what play takes later.
	 */
	private void initSoundComponent()
	{
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		{
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
			{
			}
		});
		
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Example: a stream volume of 6 out of a maximum of 15 gives 0.4, used for both left and
		// right on every play.
		volume = actualVolume / maxVolume;
		
		// Reads the saved sound choice from the answers preferences.
		sharedPreferences = getSharedPreferences("answers",0);		
		int radioId = sharedPreferences.getInt("soundRadioCheck", 0);
		Log.d("APA INI",""+radioId);
		if(radioId > 0)
		{
			RadioGroup rg = (RadioGroup)findViewById(R.id.soundRadioGroup);
		}
		flipCardSound 	  = soundPool.load(this, R.raw.flip_card, 1);
		coinLongSound 	  = soundPool.load(this, R.raw.coin_long, 1);
		coinShortSound 	  = soundPool.load(this, R.raw.coin_short, 1);
		cashRegisterSound = soundPool.load(this, R.raw.cash_register_b, 1);
		coinFallFadeout	  = soundPool.load(this, R.raw.coin_fall_fadeout, 1);	
		victoryASound     = soundPool.load(this, R.raw.victory_a, 1);	
		victoryBSound     = soundPool.load(this, R.raw.victory_b, 1);	
		victoryCSound     = soundPool.load(this, R.raw.victory_c, 1);	
		victoryDSound     = soundPool.load(this, R.raw.victory_d, 1);	
		victoryESound     = soundPool.load(this, R.raw.victory_e, 1);	
	}
	 /* Inisialisasi komponen bonus.
	  */
	private void initBonusComponent(){
		
		 royalFlushTxt  = (TextView) findViewById(R.id.royalFlushTxt);
		 fiveOfAKindTxt = (TextView) findViewById(R.id.fiveOfAKindTxt);
		 strFlushTxt    = (TextView) findViewById(R.id.strFlushTxt);
		 fourOfAKindTxt = (TextView) findViewById(R.id.fourOfAKindTxt);
		 fullHouseTxt   = (TextView) findViewById(R.id.fullHouseTxt);
		 flushTxt       = (TextView) findViewById(R.id.flushTxt);
		 straightTxt    = (TextView) findViewById(R.id.straightTxt);
		 threeOfAKindTxt= (TextView) findViewById(R.id.threeOfAKindTxt);
		 twoPairTxt     = (TextView) findViewById(R.id.twoPairTxt);
		 acePairTxt     = (TextView) findViewById(R.id.acePairTxt);
		 
		 royalFlushVal  = (TextView) findViewById(R.id.royalFlushVal);
		 fiveOfAKindVal = (TextView) findViewById(R.id.fiveOfAKindVal);
		 strFlushVal    = (TextView) findViewById(R.id.strFlushVal);
		 fourOfAKindVal = (TextView) findViewById(R.id.fourOfAKindVal);
		 fullHouseVal   = (TextView) findViewById(R.id.fullHouseVal);
		 flushVal       = (TextView) findViewById(R.id.flushVal);
		 straightVal    = (TextView) findViewById(R.id.straightVal);
		 threeOfAKindVal= (TextView) findViewById(R.id.threeOfAKindVal);
		 twoPairVal     = (TextView) findViewById(R.id.twoPairVal);
		 acePairVal     = (TextView) findViewById(R.id.acePairVal);

	}
	
	/**
	 * Fresh-seat setup. The saldo comes from the login reply when one was passed, otherwise from
	 * the continued-game reply. The colokan keeps its ace default, and the demo starts whatever
	 * the replies held.
	 */
	private void setupResponseValue()
	{
		String pilihMesinMessage = (String)intent.getSerializableExtra("ResponseMessage");
		boolean isLogin = true;
		String loginMessage = "";
		String lanjutGameMessage = "";
		if (intent.getSerializableExtra("LoginResponseMessage") != null)
		{
			loginMessage = (String)intent.getSerializableExtra("LoginResponseMessage");
		}
		else
		{
			lanjutGameMessage = (String)intent.getSerializableExtra("LanjutResponseMessage");
			isLogin = false;
		}

		this.userName = (String) intent.getSerializableExtra("UserName");
		this.password = (String)intent.getSerializableExtra("Password");
		
		// The cache gets the credentials before any request can be built from it.
		setMessagePropertiesInMessageCache(this.userName,this.password);
		// Without a machine reply the labels stay unset, but the demo still starts below.
		if(pilihMesinMessage != null)
		{			
			response = m_responseReader.readPilihMesin(pilihMesinMessage.getBytes());			
			
			if (isLogin == false)
			{
				lanjutGameResponse = m_responseReader.readLanjutGame(lanjutGameMessage.getBytes());
				balanceText.setText(""+lanjutGameResponse.getSaldo());
			}
			else
			{
				loginResponse = m_responseReader.readLogin(loginMessage.getBytes());				
				balanceText.setText(""+loginResponse.getSaldo());
			}					
			
			roomText.setText(""+response.getNomorMesin());
			userText.setText(""+this.userName);
			colokanTxtValue.setText(currentColokan.getCode()); //Default
			betTxtValue.setText(""+response.getRasioMesin()+"X");
			bonusRoyalFlush.setText(""+response.getBonusSampingRoyalFlush());
			bonusFiveOfAKind.setText(""+response.getBonusSampingFiveOfAKind());
			bonusStraightFlush.setText(""+response.getBonusSampingStraightFlush());
			bonusFourOfAKind.setText(""+response.getBonusSampingFourOfAKind());
			m_model.setBetNominal(response.getBetNominal());
		}
		cardText.setVisibility(View.GONE);
		startDemo();
	}
	
	/**
	 * Setup response for lanjut game.
	 */
	private void setupLanjutGameResponseValue()
	{
		String lanjutGameMessage = (String)intent.getSerializableExtra("LanjutResponseMessage");
		this.userName = (String)intent.getSerializableExtra("UserName");
		this.password = (String)intent.getSerializableExtra("Password");
		setDemo(false);
		setMessagePropertiesInMessageCache(this.userName,this.password);
		if(lanjutGameMessage != null)
		{
			lanjutGameResponse = m_responseReader.readLanjutGame(lanjutGameMessage.getBytes());
			// The saved colokan replaces the ace default before its label is drawn.
			currentColokan = Rank.parse(lanjutGameResponse.getColokan());			
			userText.setText(""+this.userName);
			betTxtValue.setText(""+lanjutGameResponse.getRasioMesin()+"X");
			// Credit is first set to the value before the hand. handleLanjutBukaKartu replaces it
			// with the value after the bets for a hand still in progress.
			currentOnBetCredit = (int) lanjutGameResponse.getCreditBeforeGame();
			creditTxtValue.setText(""+currentOnBetCredit);
			balanceText.setText(""+lanjutGameResponse.getSaldo());
			roomText.setText(""+lanjutGameResponse.getNomorMesin());
			colokanTxtValue.setText(""+currentColokan.getCode());
			bonusRoyalFlush.setText(""+lanjutGameResponse.getBonusSampingRoyalFlush());
			bonusFiveOfAKind.setText(""+lanjutGameResponse.getBonusSampingFiveOfAKind());
			bonusStraightFlush.setText(""+lanjutGameResponse.getBonusSampingStraightFlush());
			bonusFourOfAKind.setText(""+lanjutGameResponse.getBonusSampingFourOfAKind());
			
			bonusColokan.setText(""+lanjutGameResponse.getBonusColokan());
			m_model.setBetNominal(lanjutGameResponse.getBetNominal());
			m_transferFinished = true;
			// With credit left, the seat unlocks as it does after a credit purchase. Fold stays
			// locked until cards are dealt.
			if(lanjutGameResponse.getCreditBeforeGame() > 0)
			{
				if (!m_isPlaying)
				{
					disableColokanButton(false);
					disableBetButton(false);
					disableFoldButton(true);
					disableCoinMinus(false);
				}
			}

			if(lanjutGameResponse.getBonusColokan() == 0)
			{
				bonusColokan.setText("");
			}
			// reset bet value list
			resetBet();
			// Bets are restored in stage order, and addBet fills m_bets from index 0. betCounter
			// ends at the highest stage with a positive bet. Example: bets 10, 10, 0, 0 give
			// betCounter 2 and lastBet 10.
			if(lanjutGameResponse.getBet1() > 0)
			{
				addBet(lanjutGameResponse.getBet1());
				firstBet.setText(""+getBet(0));
				betCounter = 1;
			}
			if(lanjutGameResponse.getBet2() > 0)
			{
				addBet(lanjutGameResponse.getBet2());
				secondBet.setText(""+getBet(1));
				betCounter = 2;
			}
			if(lanjutGameResponse.getBet3() > 0)
			{
				addBet(lanjutGameResponse.getBet3());
				thirdBet.setText(""+getBet(2));
				betCounter = 3;
			}
			if(lanjutGameResponse.getBet4() > 0)
			{
				addBet(lanjutGameResponse.getBet4());
				fourthBet.setText(""+getBet(3));
				betCounter = 4;
			}

			handleLanjutBukaKartu(lanjutGameResponse);
		}
	}

	/**
	 * Wires every button. It ends with colokan, Bet and Fold locked, so nothing can be played
	 * until a credit reply or a restore unlocks them.
	 */
	private void initiateButtonListener()
	{		
		//Button Bet
		betButton = (Button) findViewById(R.id.betButton);
		betButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				Log.d(TAG, "Bet clicked");
				// Set before the transfer check, so even a payout press counts as playing for the
				// credit Handler.
				m_isPlaying = true;
				
				// While a payout is pending, Bet drives the transfer instead of dealing. The first
				// press starts the count. A press during the count finishes it at once and clears
				// the table. m_transferFinished only becomes true in JadiCount.onFinish.
				if (!m_transferFinished)
				{
					if (isTransferring)
					{
						Log.d(TAG,"BetButtonTransferringFalse");
						counter.cancel();
						counter.onFinish();
						isTransferring = false;
						removeCardTransparency();
						makeAllCardsInvisible();						
						cleanAllCardObjects();
						stopAllAnimateHandJadi();
					}
					else
					{
						Log.d(TAG,"BetButtonTransferringTrue");
						isTransferring  = true;
						animateJadiTransfer(bayarJadi);
					}
					return;
				}
				
				// After a win the table keeps its darkened cards until this press. They are
				// cleared once, and the deal follows in the same press.
				if (m_resetCard)
				{
					Log.d(TAG,"BetButtonResetCard");
					removeCardTransparency();
					makeAllCardsInvisible();					
					cleanAllCardObjects();
					stopAllAnimateHandJadi();
					m_resetCard = false;
				}
				
				bukaKartu();
			}			
		});	
		
		//Button Fold
		foldButton = (Button) findViewById(R.id.foldButton);
		foldButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				Log.d(TAG, "FoldButtonCLicked");
				m_isPlaying = false;				
				buangKartu();
			}			
		});	

		//Button button coin Plus
		coinPlus = (ImageButton) findViewById(R.id.coinPlusBtn);
		coinPlus.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.d(TAG, "CoinPlusButtonCLicked");
				
				// Only a negative saldo blocks buying. userCredit changes only through newSaldo
				// replies. Each press asks for 100 credit, and the reply updates the labels
				// through handler.
				if (userCredit < 0)
				{
					Toast.makeText(getApplicationContext(), "Maaf, deposit anda tidak mencukupi", Toast.LENGTH_SHORT).show();
				}
				else
				{
					soundPool.play(coinShortSound, volume, volume, 1, 0, 1f);
					sendBeliCoinRequest(100);
				}
			}			
		});

		//Button button coin Delete
		coinDelete = (ImageButton) findViewById(R.id.coinDeleteBtn);
		coinDelete.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				Log.d(TAG, "CoinDeleteButtonCLicked");
				// Selling works in whole hundreds. Example: credit 350 sells 300 and keeps 50,
				// credit 400 sells all 400, and credit 80 shows the first toast and sends nothing.
				if (currentOnBetCredit < 100)
				{
					Toast.makeText(getApplicationContext(), "Credit anda dibawah 100", Toast.LENGTH_SHORT).show();
				}
				else if (currentOnBetCredit == 0)
				{
					Toast.makeText(getApplicationContext(), "Credit anda sudah nol", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (currentOnBetCredit % 100 == 0)
					{
						soundPool.play(cashRegisterSound, volume, volume, 1, 0, 1f);
						sendJualCoinRequest(currentOnBetCredit);
					}
					else
					{
						int multiplier = currentOnBetCredit/100;
						if (multiplier > 0)
						{
							soundPool.play(cashRegisterSound, volume, volume, 1, 0, 1f);
							sendJualCoinRequest(multiplier * 100);
						}
					}
				}
			}			
		});
		
		//Next colokan
		arrowRight = (ImageButton) findViewById(R.id.arrowRightBtn);
		// The arrows only request the next or previous rank. The label changes when the newColokan
		// reply reaches handler.
		arrowRight.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				Log.d(TAG, "ArrowRightButtonCLicked");
				navigateColokan(true);				
			}			
		});	
		
		//Previous colokan
		arrowLeft = (ImageButton) findViewById(R.id.arrowLeftBtn);
		arrowLeft.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				Log.d(TAG, "ArrowLeftButtonCLicked");
				navigateColokan(false);				
			}			
		});
		
		// Before leaving for the menu, records a continued game in the static flag and passes the
		// saldo parsed from the balance label, so that label must hold a plain integer.
		settingButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityManager activityManager = new ActivityManager();
				if((Boolean)(intent.getSerializableExtra("IsLanjutGame")))
				{
					isLanjutGame = true;
					Log.d("SettingButton","masuk");
				}
				Log.d("SettingButton","terpanggil " + isLanjutGame);
				activityManager.setLastSaldo(Integer.parseInt(balanceText.getText().toString()));
				activityManager.startMainMenuActivity(getApplicationContext(),isLanjutGame);
			}
		});
		
		disableColokanButton(true);
		disableBetButton(true);
		disableFoldButton(true);
	}	
	
	/**
	 * Restores the cards and state of an unfinished game.
	 */
	private void handleLanjutBukaKartu(LanjutGameResponse lanjutGameResponse)
	{
		// The number of card names tells how far the saved hand got: 2 after stage 1, 3 after
		// stage 2, 4 after stage 3, and 7 when it ended. Any other count, or 0 with credit left,
		// restores no cards.
		String cards = lanjutGameResponse.getCards();
		Log.d("HandleLanjutBukaKartu","cards: " + cards);		
		String [] cardNames = parseCardNames(cards);
		
		int len = cardNames.length;
		
		// No cards and no credit means an idle seat, so the demo runs.
		if (len == 0 && lanjutGameResponse.getCreditBeforeGame() == 0)
		{
			m_isPlaying = false;
			cardText.setVisibility(View.GONE);
			setDemo(true);
			startDemo();
		}
		Log.d("HandleLanjutBukaKartu","len: " + len);
		
		if (len == 2)
		{
			// A hand in progress shows the credit after the bets so far. It allows Fold but not
			// colokan or coin-minus.
			currentOnBetCredit = (int) lanjutGameResponse.getCreditAfterGame();
			creditTxtValue.setText(""+currentOnBetCredit);
			m_isPlaying = true;
			disableColokanButton(true);
			disableFoldButton(false);
			disableCoinMinus(true);
			String card1Name = cardNames[0];
			String card3Name = cardNames[1];			
			Log.d("HandleLanjutBukaKartu","Card1: " + card1Name);
			Log.d("HandleLanjutBukaKartu","Card3s: " + card3Name);
			// Rebuilds the payout labels as the stage-1 reply would. close2 marks the slot that
			// stays face down.
			updateHandLabel(lanjutGameResponse.getBet1(),0);
			Map <String,Integer> cardSlots = new LinkedHashMap<String,Integer>();
			cardSlots.put(card1Name,1);
			cardSlots.put("close2",2);
			cardSlots.put(card3Name,3);
			showCard(cardSlots);
			// These flags match what handleBuka1Response leaves, so the next Bet sends BUKA_2 and
			// Fold sends BUANG_1.
			m_nextBetAction = BetAction.BUKA_2;
			m_finishBuka1 = true;
			m_finishBuka4 = false;
		}
		else if (len == 3)
		{
			currentOnBetCredit = (int) lanjutGameResponse.getCreditAfterGame();
			creditTxtValue.setText(""+currentOnBetCredit);
			// A loop of 1 adds bet2 twice. Example: from zero totals with bet2 of 20, the ace-pair
			// label becomes 40 and the royal-flush label 20000.
			updateHandLabel(lanjutGameResponse.getBet2(), 1);
			m_isPlaying = true;
			disableColokanButton(true);
			disableFoldButton(false);
			disableCoinMinus(true);
			String card1Name = cardNames[0];
			String card3Name = cardNames[1];
			String card5Name = cardNames[2];
			Map <String, Integer> cardSlots = new LinkedHashMap<String, Integer>();
			Log.d("HandleLanjutBukaKartu","Card5: " + card5Name);			
			cardSlots.put(card1Name,1);
			cardSlots.put("close2",2);
			cardSlots.put(card3Name,3);
			cardSlots.put("close4",4);
			cardSlots.put(card5Name,5);
			showCard(cardSlots);
			m_nextBetAction = BetAction.BUKA_3;
			m_finishBuka2 = true;
			m_finishBuka4 = false;
		}
		else if (len == 4)
		{
			currentOnBetCredit = (int) lanjutGameResponse.getCreditAfterGame();
			creditTxtValue.setText(""+currentOnBetCredit);
			// Three passes of bet3. The state then matches handleBuka3Response, so Bet sends
			// BUKA_4 and Fold sends BUANG_3.
			updateHandLabel(lanjutGameResponse.getBet3(), 2);
			m_isPlaying = true;
			disableColokanButton(true);
			disableFoldButton(false);
			disableCoinMinus(true);
			String card1Name = cardNames[0];
			String card3Name = cardNames[1];
			String card5Name = cardNames[2];
			String card6Name = cardNames[3];			
			Map <String, Integer> cardSlots = new LinkedHashMap<String,Integer>();
			Log.d("HandleLanjutBukaKartu","Card6: " + card6Name);			
			cardSlots.put(card1Name,1);
			cardSlots.put("close2",2);
			cardSlots.put(card3Name,3);
			cardSlots.put("close4",4);
			cardSlots.put(card5Name,5);
			cardSlots.put(card6Name,6);
			showCard(cardSlots);
			m_nextBetAction = BetAction.BUKA_4;
			m_finishBuka3 = true;
			m_finishBuka4 = false;
		}
		else if (len == 7)
		{
			m_isPlaying = true;
			// A finished hand shows the credit before the hand. handleResult then takes the reply
			// credit when there is no win, or leaves the payout to the timer.
			creditTxtValue.setText(""+lanjutGameResponse.getCreditBeforeGame());
			disableBetButton(true);
			Log.d("LanjutGame",""+m_indexBet);
			// Replays lastBet once per restored bet. Example: four bets of 10 give four passes, so
			// the ace-pair label shows 40.
			updateHandLabel(lastBet, betCounter-1);
			
			// The saved names come in reveal order 1, 3, 5, 6, 7, 2, 4, and the map puts each one
			// in its own slot.
			String card1Name = cardNames[0];
			String card3Name = cardNames[1];
			String card5Name = cardNames[2];
			String card6Name = cardNames[3];
			String card7Name = cardNames[4];
			String card2Name = cardNames[5];
			String card4Name = cardNames[6];
			
			Map <String,Integer> cardSlots = new LinkedHashMap<String,Integer>();
			Log.d("HandleLanjutBukaKartu","Card7: " + card7Name);
			Log.d("HandleLanjutBukaKartu","Card2: " + card2Name);
			Log.d("HandleLanjutBukaKartu","Card4: " + card4Name);
			
			cardSlots.put(card1Name,1);
			cardSlots.put(card2Name,2);
			cardSlots.put(card3Name,3);
			cardSlots.put(card4Name,4);
			cardSlots.put(card5Name,5);
			cardSlots.put(card6Name,6);
			cardSlots.put(card7Name,7);

			// The result is built from the continued-game reply, so the win or no-win handling
			// runs as it does for a live reply.
			ResultGameResponse result = new ResultGameResponse();
			result.copyFrom(lanjutGameResponse);
			
			// showCard fills the slot arrays before it returns, so handleResult can find the cards
			// to darken.
			showCard(cardSlots);
			handleResult(result);
			m_finishBuka4 = false;
			// The next Bet starts a new hand.
			m_nextBetAction = BetAction.BUKA_1;
			m_finishBuka4 = true;
		}
	}
	
	/**
	 * Splits on spaces with StringTokenizer, so repeated spaces give no empty names and an empty
	 * string gives a length-0 array.
	 */
	private String[] parseCardNames(String cardNames)
	{
		final StringTokenizer st = new StringTokenizer(cardNames, " ");
		final String[] tokens = new String[st.countTokens()];
		
		int i = 0;
		while (st.hasMoreTokens())
		{
			tokens[i++] = st.nextToken();
		}
		
		return tokens;		
	}
	
	/**
	 * Makes two passes over the same map. The first, on the calling thread, records each slot's
	 * drawable id and Card at once. The second, on a new thread, reveals the slots in insertion
	 * order, 200 ms apart, by posting to each view. When a slot appears twice, the later entry
	 * wins in the arrays, while on screen both are shown in turn.
	 */
	private void showCard(final Map<String, Integer> cardSlots)
	{
		if (cardSlots.size() != 0)
		{
			Iterator<Entry<String, Integer>> it = cardSlots.entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry<String,Integer> entry = it.next();
				// Drawable names are card_ followed by the lower-cased card name, resolved by name
				// at run time. getIdentifier returns 0 when no drawable has that name.
				String constructCardName = "card_"+ entry.getKey().toLowerCase();	
				int resID = getResources().getIdentifier(constructCardName,"drawable",getPackageName());			
				cardResourceIDArray[(entry.getValue()-1)] = resID;
				m_displayCards[(entry.getValue()-1)] = m_cardgen.generateCard(entry.getKey());
			}
		}
		
		Runnable showCardRunnable = new Runnable()
		{	
			@Override
			public void run()
			{
				Iterator<Entry<String, Integer>> it = cardSlots.entrySet().iterator();		
				
				while(it.hasNext())
				{
					Log.d("ShowCard","Buka Kartu");
					try
					{
						Thread.sleep(200);
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
					
					final Map.Entry<String,Integer> entry = it.next();
					// The close2 and close4 placeholders show the face-down image instead of a
					// card drawable.
					if (entry.getKey() == "close2" || entry.getKey() == "close4")
					{
						cardObject[entry.getValue()-1].post(new Runnable()
						{	
							@Override
							public void run()
							{
								cardObject[(entry.getValue()-1)].setBackgroundResource(R.drawable.closemini);
								cardObject[(entry.getValue()-1)].setVisibility(View.VISIBLE);
								soundPool.play(flipCardSound, volume, volume, 1, 0, 1f);
							}
						});						
					}
					else
					{
						String constructCardName = "card_"+ entry.getKey().toLowerCase();
						final int resID = getResources().getIdentifier(constructCardName, "drawable", getPackageName());						
	
						cardObject[entry.getValue()-1].post(new Runnable()
						{	
							@Override
							public void run()
							{
								cardObject[(entry.getValue()-1)].setBackgroundResource(resID);
								cardObject[(entry.getValue()-1)].setVisibility(View.VISIBLE);
								soundPool.play(flipCardSound, volume, volume, 1, 0, 1f);
							}
						});
					}
				}				
			}	
		};
		
		showCardThread = new Thread(showCardRunnable);
		showCardThread.start();				
	}
	
	/**
	 * Applies the stage-1 reply. It records the bet, takes the credit from the reply, updates the
	 * payout and bonus labels, and reveals cards one and three with slot two face down. A running
	 * demo is stopped first so that its thread stops drawing over the new cards.
	 */
	private void handleBuka1Response(BukaKartuResponse response)
	{
		if (isDemoRunning)
		{
			setDemo(false);
			makeAllCardsInvisible();
			cleanAllCardObjects();
		}
		
		addBet(response.getBet());
		currentOnBetCredit = (int) response.getCredit();
		// Adds one pass of this bet to each payout label. Example: a bet of 10 after a reset makes
		// the full-house label 70.
		updateHandLabel(response.getBet(), 0);
		firstBet.setText("" + getBet(0));
		creditTxtValue.setText("" + currentOnBetCredit);
		bonusRoyalFlush.setText("" + response.getBonusSampingRoyalFlush());
		bonusFiveOfAKind.setText("" + response.getBonusSampingFiveOfAKind());
		bonusStraightFlush.setText("" + response.getBonusSampingStraightFlush());
		bonusFourOfAKind.setText("" + response.getBonusSampingFourOfAKind());
		bonusColokan.setText("" + response.getBonusColokan());

		String cardNames = response.getCards();
		String names[] = parseCardNames(cardNames);

		// The reply lists two names, for slots 1 and 3 in that order.
		String card1Name = names[0];
		String card3Name = names[1];

		Log.d("HandleBukaKartuResponse", "Card1: " + card1Name);
		Log.d("HandleBukaKartuResponse", "Card3: " + card3Name);
		// Empties the field map that handleBuka3Response later adds slot 6 to. The local map of
		// the same name below is a separate object.
		this.cardSlots.clear();
		Map <String,Integer> cardSlots = new LinkedHashMap<String,Integer>();
		cardSlots.put(card1Name,1);
		cardSlots.put("close2",2);
		cardSlots.put(card3Name,3);
		
		showCard(cardSlots);
		// Stage 1 is done: the next Bet sends BUKA_2 and Fold sends BUANG_1.
		m_finishBuka1 = true;
		m_nextBetAction = BetAction.BUKA_2;
		m_finishTampilKartu = true;
	}
	
	/**
	 * The reply carries one name, for slot 5. Slot 4 is shown face down first.
	 */
	private void handleBuka2Response(BukaKartuResponse response)
	{
		currentOnBetCredit = (int) response.getCredit();
		creditTxtValue.setText("" + currentOnBetCredit);

		updateHandLabel(response.getBet(), 0);
		addBet(response.getBet());
		secondBet.setText("" + getBet(1));
		bonusRoyalFlush.setText("" + response.getBonusSampingRoyalFlush());
		bonusFiveOfAKind.setText("" + response.getBonusSampingFiveOfAKind());
		bonusStraightFlush.setText("" + response.getBonusSampingStraightFlush());
		bonusFourOfAKind.setText("" + response.getBonusSampingFourOfAKind());
		bonusColokan.setText("" + response.getBonusColokan());

		String card5Name = response.getCards();
		Log.d("HandleBukaKartuResponse", "Card5: " + card5Name);
		Map <String,Integer> cardSlots = new LinkedHashMap<String,Integer>();
		cardSlots.put("close4",4);
		cardSlots.put(card5Name,5);
		
		showCard(cardSlots);
		// The next Bet sends BUKA_3, and the next Fold sends BUANG_2.
		m_finishBuka2 = true;
		m_nextBetAction = BetAction.BUKA_3;
		m_finishTampilKartu = true;
		
	}
	
	/**
	 * Reveals slot 6 through the field map, not a new local map. handleBuka1Response emptied that
	 * map, so the reveal shows only entries added after the clear.
	 */
	private void handleBuka3Response(BukaKartuResponse response)
	{		
		currentOnBetCredit = (int) response.getCredit();
		creditTxtValue.setText("" + currentOnBetCredit);
		
		updateHandLabel(response.getBet(),0);
		addBet(response.getBet());
		thirdBet.setText("" + getBet(2));
		bonusRoyalFlush.setText("" + response.getBonusSampingRoyalFlush());
		bonusFiveOfAKind.setText("" + response.getBonusSampingFiveOfAKind());
		bonusStraightFlush.setText("" + response.getBonusSampingStraightFlush());
		bonusFourOfAKind.setText("" + response.getBonusSampingFourOfAKind());
		bonusColokan.setText("" + response.getBonusColokan());		
		
		String card6Name = response.getCards();
		Log.d("HandleBukaKartuResponse", "Card6: " + card6Name);
		
		 cardSlots.put(card6Name, 6);
		 showCard(cardSlots);
		 m_finishBuka3 = true;
		 // The next Bet sends the final BUKA_4, and the next Fold sends BUANG_3.
		 m_nextBetAction = BetAction.BUKA_4;
		 m_finishTampilKartu = true;
	}
	
	/**
	 * Final stage. The reply is a full result whose names are for slots 7, 2 and 4 in that order.
	 * After the reveal starts, the result goes to handleResult.
	 */
	private void handleBuka4Response(ResultGameResponse response)
	{
		// Credit is lowered locally by the bet taken. For idJadi 0, handleResult then takes the
		// credit from the reply.
		creditTxtValue.setText("" + (currentOnBetCredit - response.getBet()));
		currentOnBetCredit = currentOnBetCredit - response.getBet();
		
		// As in the earlier stages, one pass of this bet is added to the payout labels.
		updateHandLabel(response.getBet(), 0);
		addBet(response.getBet());
		fourthBet.setText("" + getBet(3));	
		bonusRoyalFlush.setText("" + response.getBonusSampingRoyalFlush());
		bonusFiveOfAKind.setText("" + response.getBonusSampingFiveOfAKind());
		bonusStraightFlush.setText("" + response.getBonusSampingStraightFlush());
		bonusFourOfAKind.setText("" + response.getBonusSampingFourOfAKind());
		bonusColokan.setText("" + response.getBonusColokan());		

		String cardNames = response.getCards();
		String names[] = parseCardNames(cardNames);

		String card7Name = names[0];
		String card2Name = names[1];
		String card4Name = names[2];
		Log.d("HandleBukaKartuResponse", "Card7: " + card7Name);
		Log.d("HandleBukaKartuResponse", "Card2: " + card2Name);
		Log.d("HandleBukaKartuResponse", "Card4: " + card4Name);
		
		Map <String, Integer> cardSlots = new LinkedHashMap<String, Integer>();
		cardSlots.put(card7Name, 7);
		cardSlots.put(card2Name, 2);
		cardSlots.put(card4Name, 4);
		
		cardSlots.remove("close2");
		cardSlots.remove("close4");
		
		showCard(cardSlots);
		handleResult(response);
		
		// The next hand starts at BUKA_1. handleGakJadi or handleJadi sets m_finishBuka4 back to
		// true.
		m_nextBetAction = BetAction.BUKA_1;
		m_finishTampilKartu = true;
	}
	
	/**
	 * A fold after stage 1 reveals the five hidden cards and settles the hand. The reply names
	 * slots 5, 6, 7, 2 and 4 in that order. Slot 4 is first shown face down and later given its
	 * card, so it flips in turn on screen while the arrays keep the card.
	 */
	private void handleBuang1Response(ResultGameResponse response)
	{
		m_finishTampilKartu = false;
		String cards = response.getCards();
			
		String cardNames[] = parseCardNames(cards);
		
		String card5Name = cardNames[0];
		String card6Name = cardNames[1];
		String card7Name = cardNames[2];		
		String card2Name = cardNames[3];
		String card4Name = cardNames[4];
		
		Map <String,Integer> cardSlots = new LinkedHashMap<String,Integer>();
		
		cardSlots.put("close4",4);
		cardSlots.put(card5Name,5);
		cardSlots.put(card6Name,6);
		cardSlots.put(card7Name,7);
		cardSlots.put(card2Name,2);
		cardSlots.put(card4Name,4);
		Log.d("buang1Response", String.valueOf(cardSlots));
		
		showCard(cardSlots);
		handleResult(response);
		// Folding ends the hand, so the next Bet starts at BUKA_1.
		m_nextBetAction = BetAction.BUKA_1;
		m_finishTampilKartu = true;
	}
	
	/**
	 * A fold after stage 2. The names are for slots 6, 7, 2 and 4, followed by the result.
	 */
	private void handleBuang2Response(ResultGameResponse response)
	{	
		m_finishTampilKartu = false;
		String cards = response.getCards();
		String cardNames[] = parseCardNames(cards);
		String card6Name = cardNames[0];
		String card7Name = cardNames[1];		
		String card2Name = cardNames[2];
		String card4Name = cardNames[3];
		Map <String,Integer> cardSlots = new LinkedHashMap<String,Integer>();
		
		cardSlots.put(card6Name,6);
		cardSlots.put(card7Name,7);
		cardSlots.put(card2Name,2);
		cardSlots.put(card4Name,4);
		
		showCard(cardSlots);
		
		handleResult(response);
		m_nextBetAction = BetAction.BUKA_1;
		m_finishTampilKartu = true;
	}
	
	/**
	 * A fold after stage 3. The names are for slots 7, 2 and 4, followed by the result.
	 */
	private void handleBuang3Response(ResultGameResponse response)
	{
		m_finishTampilKartu = false;
		String cards = response.getCards();
		String cardNames []= parseCardNames(cards);		
		String card7Name = cardNames[0];
		String card2Name = cardNames[1];
		String card4Name = cardNames[2];
		Map <String,Integer> cardSlots = new LinkedHashMap<String,Integer>();
		cardSlots.put(card7Name,7);
		cardSlots.put(card2Name,2);
		cardSlots.put(card4Name,4);
		
		showCard(cardSlots);
		handleResult(response);
		m_nextBetAction = BetAction.BUKA_1;
		m_finishTampilKartu = true;
	}
	
	/**
	 * Splits on idJadi. At 0 there is no win: the reply credit is shown, and 2250 ms later the
	 * table is cleared on the UI thread and Bet is unlocked. A seven-card reveal at 200 ms steps
	 * takes 1400 ms, so it has finished by then. Any other value keeps the total payout and goes
	 * to handleJadi.
	 */
	private void handleResult(ResultGameResponse response)
	{
		final int idJadi = response.getIdJadi();
		disableBetButton(true);
		
		if (idJadi == 0)
		{
			currentOnBetCredit = (int)response.getCredit();
			creditTxtValue.setText(""+currentOnBetCredit);
			
			Runnable resetRunnable = new Runnable()
			{			
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(2250);
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								handleGakJadi();
								disableBetButton(false);
							}
						});
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			};
			
			Thread resetThread = new Thread(resetRunnable);
			resetThread.start();
		}
		else
		{
			rememberTotalWinCredit = response.getTotalBayar();
			Log.d("HandleResult","Handle Jadi");
			handleJadi(response);
		}
	}
	
	/**
	 * Ends a hand without a win. Bets, cards, payout labels and colokan labels are reset, and
	 * colokan and coin-minus unlock. With no credit left, everything locks again and the demo
	 * restarts. m_finishBuka4 lets the next Bet send BUKA_1.
	 */
	private void handleGakJadi()
	{
		resetBet();
		makeAllCardsInvisible();
		cleanAllCardObjects();
		resetHandLabel();
		resetColokanLabel();
		m_isPlaying = false;
		disableColokanButton(false);
		disableFoldButton(true);
		disableCoinMinus(false);
		if (currentOnBetCredit <= 0)
		{
			disableBetButton(true);
			disableFoldButton(true);
			disableColokanButton(true);
			cardText.setVisibility(View.GONE);
			setDemo(true);
			startDemo();
		}
		m_finishBuka4 = true;
	}
	
	/**
	 * Handles a winning result. It darkens the slots that findFrozenCards returns, sets the
	 * ranking on the transfer model, starts the blink and routes any bonus. It then leaves
	 * m_transferFinished false and m_resetCard true, so the next Bet presses run the payout count
	 * and then clear the table.
	 */
	private void handleJadi(ResultGameResponse response)
	{
		int idJadi = response.getIdJadi();	
		int idJadiExtra = response.getIdJadiExtra();
		
		m_isPlaying = false;
		disableFoldButton(true);
		
		// display the dark card
		handleShowDarkCard(idJadi);
		
		disableBetButton(true);
		
		// get the rankingJadi
		HandRanking rankingJadi = HandRanking.kodeJadiToHandRanking(idJadi);
		m_transferModel.setRankingJadi(rankingJadi);
		Log.d("HandleJadi","Ranking Jadi: " + rankingJadi);
		
		Log.d("HandleJadiExtra","Ranking Jadi: " + idJadiExtra);
		
		// Extra codes 55 to 58 map to the four rankings in the switch and mark a jackpot. Codes
		// 51, 52 and 54 only set the murni flag on the transfer model.
		if (idJadiExtra == 55 ||
			idJadiExtra == 56 ||
			idJadiExtra == 57 ||
			idJadiExtra == 58)
		{			
			HandRanking rankingJp = null;
			switch(idJadiExtra)
			{
				case 55:
					rankingJp = HandRanking.FOUR_OF_A_KIND;
					break;
				case 56:
					rankingJp = HandRanking.STRAIGHT_FLUSH;
					break;
				case 57:
					rankingJp = HandRanking.FIVE_OF_A_KIND;
					break;
				case 58:
					rankingJp = HandRanking.ROYAL_FLUSH;
					break;
			}
			m_transferModel.setJadiJp(true);
			m_transferModel.setRankingJp(rankingJp);
			handleJadiJp(rankingJadi, rankingJp);
		}
		else if (idJadiExtra == 51 || idJadiExtra == 52 || idJadiExtra == 54)
		{			
			m_transferModel.setJadiMurni(true);
		}
		
		bayarJadi = response.getBayarJadi();
		// For a jackpot this is the second blink call, because handleJadiJp already started one.
		doAnimateHandJadiScreen(rankingJadi);
		
		// transfer bonus
		int bonus = response.getBonus();
		int kodeBonus = response.getKodeBonus();
		int bonusBayangan = response.getBonusBayangan();
		
		Log.d("HandleJadi","Bonus: " + bonus);
		Log.d("HandleJadi","KodeBonus: " + kodeBonus);
		Log.d("HandleJadi","Bonus bayangan: " + bonusBayangan);
		
		// Routes the bonus by kodeBonus. 154 counts the whole bonus into credit. 150 runs the
		// side-bonus steps for four of a kind. 150 to 153 run the bayangan steps when
		// bonusBayangan is positive. Other codes do nothing.
		if (bonus > 0)
		{
			switch(kodeBonus)
			{
				case 154:
					handleTransferBonusColokan(bonus);
					break;
				case 150:
					handleTransferBonusSamping(HandRanking.FOUR_OF_A_KIND, bonus);									
					if(bonusBayangan > 0)
					{
						handleTransferBonusBayangan(bonusBayangan);
					}
					break;
				case 151:
					if(bonusBayangan > 0)
					{
						handleTransferBonusBayangan(bonusBayangan);
					}
					break;
				case 152:
					if(bonusBayangan > 0)
					{
						handleTransferBonusBayangan(bonusBayangan);
					}
					break;
				case 153:
					if(bonusBayangan > 0)
					{
						handleTransferBonusBayangan(bonusBayangan);
					}
					break;				
			}	
		}		
		m_transferFinished = false;
		m_transferModel.setFinishTransfer(false);
		m_nextBetAction = BetAction.BUKA_1;
		m_finishBuka4 = true;
		m_resetCard = true;
	}

	/**
	 * Works on a copy of the shown cards. Only when every returned card has a value are their
	 * slots found and tinted grey with a multiply filter, 1750 ms later, after the reveal thread
	 * has drawn them. Bet unlocks 100 ms after that.
	 */
	private void handleShowDarkCard(final int idJadi)
	{	
		Log.d("HandleShowDarkCard","In Function");
		if (idJadi == 0)
		{
			return;
		}
				
		Card [] copiedCards = m_cardUtil.copy(m_displayCards);
		Card [] closeCards = m_frozenHand.findFrozenCards(copiedCards, idJadi);
		
		if (closeCards == null || !m_cardUtil.allHasValue(closeCards))
		{
			return;
		}
		else
		{
			Log.d("HandleShowDarkCard","In Function2");
			// find the cards
			indices = m_cardUtil.getCardsIndex(m_displayCards, closeCards);
			for(int i=0;i<indices.length;i++)
			{				
				final int index = indices[i];
				// darken the card
				cardObject[index].postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// The drawable is set again first so the filter applies to that card image
						// rather than to whatever the view held.
						cardObject[index].setBackgroundResource(cardResourceIDArray[index]);
						cardObject[index].getBackground().setColorFilter(0xFFAAAAAA, PorterDuff.Mode.MULTIPLY);
					}
				}, 1750);				
			}
			betButton.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					betButton.setClickable(true);
					betButton.setEnabled(true);
					betButton.getBackground().setColorFilter(null);
				}
			}, 1850);
		}
	}
	
	/**
	 * Undoes the tint on the slots in indices, which starts empty, so nothing happens before the
	 * first win. A white multiply filter leaves the colours unchanged.
	 */
	private void removeCardTransparency()
	{
		for (int i = 0; i < indices.length; i++)
		{
			final int index = indices[i];
			cardObject[index].post(new Runnable()
			{
				@Override
				public void run()
				{
					cardObject[index].setBackgroundResource(cardResourceIDArray[index]);
					cardObject[index].getBackground().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				}
			});
		}
	}
	
	/**
	 * Starts the win blink, then walks the ranking list from the winning hand until it has passed
	 * the jackpot ranking twice, wrapping to index 1 rather than 0. The walk only moves a local
	 * index; no view or field changes inside it.
	 */
	private void handleJadiJp(HandRanking rankingJadi, HandRanking rankingJp)
	{
		m_transferModel.setJadiJp(true);
		m_transferModel.setRankingJadi(rankingJadi);
		m_transferModel.setRankingJp(rankingJp);
		Log.d("JadiJP",rankingJp.toString());
		
		// another line of loop animation
		doAnimateHandJadiScreen(rankingJadi);
		
		// 1. find the current looping index
		int currentIndex = 0;
		int countHighlightJp = 0;
		HandRanking allRanking[] = HandRanking.values();
		for(int i=0;i<allRanking.length;i++)
		{
			HandRanking ranking = allRanking[i];
			if (ranking.equals(rankingJadi))
			{				
				currentIndex = i;
				break;
			}
		}
		// looping
		while(countHighlightJp < 2)
		{
			// at least looping twice							
			if (allRanking[currentIndex].equals(rankingJp))
			{
				countHighlightJp += 1;
			}
			currentIndex += 1;				
			// if at the end of the range, go top						
			if (currentIndex >= allRanking.length)
			{
				currentIndex = 1;
			}
		}
	}
	
	/**
	 * Three wrappers, each setting one flag for handleTransferBonus.
	 */
	private void handleTransferBonusSamping(final HandRanking ranking, final int bonus)
	{
		handleTransferBonus(ranking, bonus, true, false, false);
	}
	
	private void handleTransferBonusBayangan(final int bonusBayangan)
	{
		handleTransferBonus(null, bonusBayangan, false, true, false);
	}
	
	private void handleTransferBonusColokan(final int bonusColokan)
	{
		handleTransferBonus(null, bonusColokan, false, false, true);
	}
	
	/**
	 * Takes the bonus in steps of the transfer model's nominal. A remainder smaller than one step
	 * ends the loop. Only the colokan case animates, the whole bonus at once.
	 */
	private void handleTransferBonus(final HandRanking ranking, int bonus, final boolean isBonusSamping, final boolean isBonusBayangan, final boolean isBonusColokan)
	{						
		// Example with a step of 50: a bonus of 120 goes to 70, then 20, then 0, over three
		// passes.
		m_transferModel.changeNominalTransferToSlowNominal();
		Log.d("HandleTransferBonus",""+bonus);
		while(bonus > 0)
		{
			Log.d("InLoop","looping");
			if (isBonusColokan)
			{
				animateBonusTransfer(bonus);
				break;
			}
			int nominal = m_transferModel.getNominalTransfer();
			// take away the nominal from the bonus
			if (bonus < nominal)
			{
				bonus = 0; // set to 0 to stop
			}
			else
			{				
				bonus -= nominal;
			}

			if (isBonusSamping)
			{
				switch(ranking)
				{
					case FOUR_OF_A_KIND:
						break;
					case STRAIGHT_FLUSH:
						break;
					case FIVE_OF_A_KIND:
						break;
					case ROYAL_FLUSH:
						break;					
				}
			}
			else if (isBonusBayangan)
			{					
			}
		}
		if (isBonusBayangan)
		{
			m_transferModel.changeNominalTransferToSlowNominal();
		}
	}
	
	/**
	 * Starts the blink 1700 ms later, after the cards have been shown. Text and value share one
	 * Animation so they blink together. The blink runs until stopAnimateHandJadiScreen or
	 * stopAllAnimateHandJadi clears it. It also sets handJadiTextView, which JadiCount writes to.
	 */
	private void doAnimateHandJadiScreen(final HandRanking rankingJadi)
	{		
		// Fades from invisible to full in 300 ms and back, repeating forever after a 20 ms offset.
		final Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(300);
	    anim.setStartOffset(20);
	    anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		
		// The Handler binds to the calling thread's looper. The callers here run on the UI thread,
		// so the delayed block does too.
		Handler handler = new Handler();
	    handler.postDelayed(new Runnable()
	    {
			@Override
			public void run()
			{
				// Bet unlocks as the blink starts, so the payout can begin. A ranking outside the
				// switch only unlocks Bet and leaves handJadiTextView as it was.
				disableBetButton(false);
				switch (rankingJadi)
				{
					// Each of the four top hands has its own victory sound; the six lower hands
					// share victory E.
					case FOUR_OF_A_KIND:						
						soundPool.play(victoryDSound, volume, volume, 1, 0, 1f);
						handJadiTextView = fourOfAKindVal;
						fourOfAKindTxt.startAnimation(anim);
						fourOfAKindVal.startAnimation(anim);
						break;
					case STRAIGHT_FLUSH:						
						soundPool.play(victoryCSound, volume, volume, 1, 0, 1f);
						handJadiTextView = strFlushVal;
						strFlushTxt.startAnimation(anim);
						strFlushVal.startAnimation(anim);
						break;
					case FIVE_OF_A_KIND:						
						soundPool.play(victoryBSound, volume, volume, 1, 0, 1f);
						handJadiTextView = fiveOfAKindVal;
						fiveOfAKindTxt.startAnimation(anim);
						fiveOfAKindVal.startAnimation(anim);
						break;
					case ROYAL_FLUSH:						
						soundPool.play(victoryASound, volume, volume, 1, 0, 1f);
						handJadiTextView = royalFlushVal;
						royalFlushTxt.startAnimation(anim);
						royalFlushVal.startAnimation(anim);
						break;						
					case ACE_PAIR:
						soundPool.play(victoryESound, volume, volume, 1, 0, 1f);
						handJadiTextView = acePairVal;
						acePairTxt.startAnimation(anim);
						acePairVal.startAnimation(anim);
						break;
					case TWO_PAIR:
						soundPool.play(victoryESound, volume, volume, 1, 0, 1f);
						handJadiTextView = twoPairVal;
						twoPairTxt.startAnimation(anim);
						twoPairVal.startAnimation(anim);
						break;
					case THREE_OF_A_KIND:
						soundPool.play(victoryESound, volume, volume, 1, 0, 1f);
						handJadiTextView = threeOfAKindVal;
						threeOfAKindTxt.startAnimation(anim);
						threeOfAKindVal.startAnimation(anim);
						break;
					case STRAIGHT:
						soundPool.play(victoryESound, volume, volume, 1, 0, 1f);
						handJadiTextView = straightVal;
						straightTxt.startAnimation(anim);
						straightVal.startAnimation(anim);
						break;
					case FLUSH:
						soundPool.play(victoryESound, volume, volume, 1, 0, 1f);
						handJadiTextView = flushVal;
						flushTxt.startAnimation(anim);
						flushVal.startAnimation(anim);
						break;
					case FULLHOUSE:
						soundPool.play(victoryESound, volume, volume, 1, 0, 1f);
						handJadiTextView = fullHouseVal;
						fullHouseTxt.startAnimation(anim); 
						fullHouseVal.startAnimation(anim);
						break;						
					default:
						break;
				}
			}
	    }, 1700);
	    
	    
	}
	
	/**
	 * Stops the blink of one ranking's text and value. stopAllAnimateHandJadi does the same for
	 * all ten.
	 */
	private void stopAnimateHandJadiScreen(HandRanking rankingJadi)
	{
		switch (rankingJadi)
		{
			case FOUR_OF_A_KIND:
				fourOfAKindTxt.clearAnimation();
				fourOfAKindVal.clearAnimation();
				break;
			case STRAIGHT_FLUSH:
				strFlushTxt.clearAnimation();
				strFlushVal.clearAnimation();
				break;
			case FIVE_OF_A_KIND:
				fiveOfAKindTxt.clearAnimation();
				fiveOfAKindVal.clearAnimation();
				break;
			case ROYAL_FLUSH:
				royalFlushTxt.clearAnimation();
				royalFlushVal.clearAnimation();
				break;						
			case ACE_PAIR:
				acePairTxt.clearAnimation();
				acePairVal.clearAnimation();
				break;
			case TWO_PAIR:
				twoPairTxt.clearAnimation();
				twoPairVal.clearAnimation();
				break;
			case THREE_OF_A_KIND:
				threeOfAKindTxt.clearAnimation();
				threeOfAKindVal.clearAnimation();
				break;
			case STRAIGHT:
				straightTxt.clearAnimation();
				straightVal.clearAnimation();
				break;
			case FLUSH:
				flushTxt.clearAnimation();
				flushVal.clearAnimation();
				break;
			case FULLHOUSE:
				fullHouseTxt.clearAnimation(); 
				fullHouseVal.clearAnimation();
				break;
			default:
				break;
		}
	}
	
	private void doLoopingAnimation()
	{
	}
	
	private void stopLoopingAnimation()
	{
	}
	
	private void stopAllAnimateHandJadi()
	{
		acePairTxt.clearAnimation();
		acePairVal.clearAnimation();
		twoPairTxt.clearAnimation();
		twoPairVal.clearAnimation();
		threeOfAKindTxt.clearAnimation();
		threeOfAKindVal.clearAnimation();
		straightTxt.clearAnimation();
		straightVal.clearAnimation();
		flushTxt.clearAnimation();
		flushVal.clearAnimation();
		fullHouseTxt.clearAnimation(); 
		fullHouseVal.clearAnimation();
		fourOfAKindTxt.clearAnimation();
		fourOfAKindVal.clearAnimation();
		strFlushTxt.clearAnimation();
		strFlushVal.clearAnimation();
		fiveOfAKindTxt.clearAnimation();
		fiveOfAKindVal.clearAnimation();
		royalFlushTxt.clearAnimation();
		royalFlushVal.clearAnimation();
	}
	
	/**
	 * Counts the payout at one unit per 10 ms, so bayarJadi 250 runs for 2500 ms. The coin buttons
	 * stay locked until onFinish.
	 */
	private void animateJadiTransfer(int bayarJadi)
	{
		counter = new JadiCount(bayarJadi*10,10);
		disableCoinMinus(true);
		disableCoinPlus(true);
		soundPool.play(coinLongSound, volume, volume, 1, 0, 1f);		
		counter.start();
	}
	
	/**
	 * Locks the coins and Bet until BonusCount ends. The bonus is kept in m_bonus for the timer.
	 */
	private void animateBonusTransfer(int bonus)
	{
		this.m_bonus = bonus;		
		disableCoinMinus(true);
		disableCoinPlus(true);
		disableBetButton(true);
		new BonusCount(bonus*10,10).start();
	}
	
	/**
	 * Counts the payout down on handJadiTextView while the shown credit rises by the same amount.
	 * Credit is committed only in onFinish, so cancelling and then calling onFinish, as Bet does,
	 * adds the full payout at once.
	 */
	public class JadiCount extends CountDownTimer
	{
		public JadiCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// Clears the win label, stops the blink, adds bayarJadi once, and resets the bet,
			// payout and colokan labels for the next hand.
			handJadiTextView.setText("0");
			stopAnimateHandJadiScreen(m_transferModel.getRankingJadi());
			creditTxtValue.setText(""+(currentOnBetCredit + bayarJadi));
			currentOnBetCredit = currentOnBetCredit + bayarJadi;
			m_transferFinished = true;
			isTransferring = false;
			disableCoinMinus(false);
			disableCoinPlus(false);
			disableBetButton(false);
			resetHandLabel();
			resetColokanLabel();
			resetBet();
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// millisUntilFinished / 10 is the part not yet moved. Example: bayarJadi 250 with 1200
			// ms left shows 120 here and the credit plus 130.
			handJadiTextView.setText(""+millisUntilFinished/10);
			creditTxtValue.setText(""+(currentOnBetCredit+bayarJadi - millisUntilFinished/10));
		}
	}
	
	/**
	 * Same counting as JadiCount, for the colokan bonus held in m_bonus. Bonus 40 runs 400 ms, and
	 * the credit is committed only in onFinish.
	 */
	public class BonusCount extends CountDownTimer
	{
		public BonusCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			bonusColokan.setText("0");
			creditTxtValue.setText(""+(currentOnBetCredit + m_bonus));
			currentOnBetCredit = currentOnBetCredit + m_bonus;
			disableBetButton(false);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			bonusColokan.setText(""+millisUntilFinished/10);
			creditTxtValue.setText(""+(currentOnBetCredit+m_bonus - millisUntilFinished/10));
		}
	}

	// update the values of label hand, dynamically with the latest bet
	private void updateHandLabel(int bet,int loop)
	{
		// The pass count is loop plus one, done by recursion. Each pass adds ratio times bet to
		// the running total. Example: bet 10, loop 1, three of a kind with ratio 2 goes from 0 to
		// 40.
		int index = 0;
		for(Entry<TextView, Integer> entry:setHandLabel().entrySet())
		{
			ratioHand[index] += entry.getValue() * bet;		
			entry.getKey().setText(""+ratioHand[index]);
			index ++;
		}
		if (loop > 0)
		{
			updateHandLabel(bet, loop-1);
		}
	}
	
	// reset values of label hand to their base ratios
	private void resetHandLabel()
	{
		// Fresh zeros for the totals, while the labels show the bare ratios, such as 50 for four
		// of a kind.
		ratioHand = new int[10];
		for(Entry<TextView, Integer> entry:setHandLabel().entrySet())
		{
			entry.getKey().setText("" + entry.getValue());
		}
	}
	
	/**
	 * Builds a new map on each call, in fixed order from ace pair to royal flush. That order is
	 * the index into ratioHand, so the two must stay aligned.
	 */
	private Map<TextView, Integer> setHandLabel()
	{
		Map <TextView,Integer> handMap = new LinkedHashMap<TextView,Integer>();
		handMap.put(acePairVal, 1);
		handMap.put(twoPairVal, 1);
		handMap.put(threeOfAKindVal, 2);
		handMap.put(straightVal, 3);
		handMap.put(flushVal,5);
		handMap.put(fullHouseVal,7);
		handMap.put(fourOfAKindVal,50);
		handMap.put(strFlushVal,120);
		handMap.put(fiveOfAKindVal,200);
		handMap.put(royalFlushVal,500);
		
		return handMap;
	}
	
	/**
	 * Gives the shared static cache the credentials that the requests built from it carry.
	 */
	public void setMessagePropertiesInMessageCache(String userName,String password)
	{
		m_requestMessageCache.setMessageProperties(userName, password);
	}

	public void changePasswordInMessageCache(String passwordBaru)
	{
		m_requestMessageCache.changePassword(passwordBaru);
	}

	/**
	 * Rank supplies the neighbouring rank. currentColokan stays as it is until the reply arrives,
	 * so two quick presses both step from the same rank.
	 */
	private void navigateColokan(boolean next)
	{
		m_finishChangeColokan.set(false);
		
		if(next)
		{
			Rank nextColokan = currentColokan.getNextRank();
			sendChangeColokanRequest(nextColokan, userName, password);
		}
		else
		{
			Rank prevColokan = currentColokan.getPreviousRank();
			sendChangeColokanRequest(prevColokan, userName, password);				
		}
	}
	
	/**
	 * Sends the rank's number on a new thread, and the reply goes to handler. A failed send is
	 * only printed, and m_finishChangeColokan stays false.
	 */
	public void sendChangeColokanRequest(final Rank colokan, final String userName, final String password)
	{	
		Thread sender = new Thread()
		{
			@Override
			public void run()
			{
				ChangeColokanRequest request = new ChangeColokanRequest(userName, password, colokan.getNumber());
				try
				{
					m_requestHandler.sendChangeColokan(request, handler);
				}
				catch(IOException e1)
				{
					e1.printStackTrace();
				}
				catch(RequestDataException e1)
				{
					e1.printStackTrace();
				}
			}
		};
		
		sender.start();
	}
	
	/**
	 * Takes the request from the cache and sets the credit to buy. The reply goes to handler, and
	 * failures are only printed.
	 */
	public void sendBeliCoinRequest(final int coin)
	{
		Thread sender = new Thread()
		{
			@Override
			public void run()
			{
				BeliCoinRequest request = m_requestMessageCache.getBeliCoinRequest();
				request.setCredit(coin);
				
				try
				{
					m_requestHandler.sendBeliCoin(request, handler);
				}
				catch(IOException e1)
				{
					e1.printStackTrace();
				}
				catch(RequestDataException e1)
				{
					e1.printStackTrace();
				}				
			}
		};
		
		sender.start();
	}
	
	/**
	 * Same pattern for selling. coin is the whole-hundred amount chosen by the coin-minus button.
	 */
	public void sendJualCoinRequest(final long coin)
	{
		Thread sender = new Thread()
		{
			@Override
			public void run()
			{
				JualCoinRequest request = m_requestMessageCache.getJualCoinRequest();
				request.setCredit(coin);
				
				try
				{
					m_requestHandler.sendJualCoin(request, handler);
				}
				catch(IOException e1)
				{
					e1.printStackTrace();
				}
				catch(RequestDataException e1)
				{
					e1.printStackTrace();
				}				
			}
		};
		
		sender.start();
	}

	/**
	 * Locks every control, then sends the request for m_nextBetAction only if the reply of the
	 * previous stage has arrived. Clearing that flag first means a second press cannot send the
	 * same stage twice. While a stage is pending, nothing is sent, and the pending reply unlocks
	 * the controls.
	 */
	private void bukaKartu()
	{
		// With no credit only the toast shows, and no state changes.
		if (currentOnBetCredit <= 0)
		{
			Toast.makeText(getApplicationContext(), "Tidak ada credit, silahkan deposit credit terlebih dahulu.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			cardText.setVisibility(View.GONE);
			m_isPlaying = true;
			disableCoinMinus(true);
			disableColokanButton(true);
			disableBetButton(true);
			// The stage checks below are not chained with else, but m_nextBetAction changes only
			// in the reply handlers, so at most one of them runs per press.
			disableFoldButton(true);
			// check which posible buka kartu request
			if (m_nextBetAction == BetAction.BUKA_1)
			{
				if (m_finishBuka4)
				{
					m_finishBuka4 = false;
					m_finishBuka1 = false;
					sendBukaKartuRequestHandler(BetAction.BUKA_1);
				}
			}
			if (m_nextBetAction == BetAction.BUKA_2)
			{
				if (m_finishBuka1)
				{
					m_finishBuka1 = false;
					m_finishBuka2 = false;
					sendBukaKartuRequestHandler(BetAction.BUKA_2);
				}
			}
			if (m_nextBetAction == BetAction.BUKA_3)
			{
				if (m_finishBuka2)
				{
					m_finishBuka2 = false;
					m_finishBuka3 = false;
					sendBukaKartuRequestHandler(BetAction.BUKA_3);
				}
			}
			if (m_nextBetAction == BetAction.BUKA_4)
			{
				if (m_finishBuka3)
				{
					m_finishBuka3 = false;
					m_finishBuka4 = false;
					sendBukaKartuRequestHandler(BetAction.BUKA_4);
				}
			}
		}
	}
	
	/**
	 * Bet size is all the remaining credit when that is below the bet nominal. Otherwise it is the
	 * nominal for stage 1, and lastBet for later stages when lastBet lies between 1 and the
	 * nominal. Example with nominal 100: credit 60 bets 60, credit 500 with lastBet 80 bets 80,
	 * and lastBet 0 bets 100.
	 */
	private void sendBukaKartuRequestHandler(BetAction betAction)
	{
		int bet;
		if (currentOnBetCredit < m_model.getBetNominal())
		{
			bet = currentOnBetCredit;
		}
		else
		{
			// check the last bet
			if (betAction == BetAction.BUKA_1)
			{
				bet = m_model.getBetNominal();
			}
			else
			{
				if (lastBet > 0 && lastBet <= m_model.getBetNominal())
				{
					bet = lastBet;
				}
				else
				{
					bet = m_model.getBetNominal();
				}
			}
		}
		sendBukaKartuRequest(bet, betAction);
	}
	
	/**
	 * Sent off the UI thread. If the send throws, handleKartuSendError lets the stage be bet
	 * again.
	 */
	public void sendBukaKartuRequest(final int bet, final BetAction action)
	{	
		// The type code is worked out on the calling thread. The request fields are set and the
		// send happens on the new thread.
		final int type = getBetActionTypeCode(action);
		Thread sender = new Thread()
		{
			@Override
			public void run()
			{
				BukaKartuRequest request = m_requestMessageCache.getBukaKartuRequest();
				request.setType(type);
				request.setBet(bet);
				try
				{
					m_requestHandler.sendBukaKartu(request, kartuHandler);
				}
				catch(IOException e1)
				{
					e1.printStackTrace();
					handleKartuSendError(action);
				}
				catch(RequestDataException e1)
				{
					e1.printStackTrace();
					handleKartuSendError(action);
				}
			}
		};
		
		sender.start();
	}
	
	/**
	 * Sets back the flag that bukaKartu or buangKartu cleared for the stage and unlocks Bet, and
	 * Fold after the first stage, so the user can bet or fold again.
	 */
	private void handleKartuSendError(final BetAction action)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (action == BetAction.BUKA_1)
				{
					m_finishBuka4 = true;
				}
				else if (action == BetAction.BUKA_2)
				{
					m_finishBuka1 = true;
				}
				else if (action == BetAction.BUKA_3)
				{
					m_finishBuka2 = true;
				}
				else
				{
					m_finishBuka3 = true;
				}
				disableBetButton(false);
				disableFoldButton(action == BetAction.BUKA_1);
				Toast.makeText(getApplicationContext(), "Permintaan gagal dikirim, kemungkinan koneksi terputus.", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Fold is possible only after stages 1 to 3, and only once that stage's reply is in. Pending
	 * BUKA_2, BUKA_3 and BUKA_4 map to BUANG_1, BUANG_2 and BUANG_3, clearing the flags as
	 * bukaKartu does. Otherwise nothing is sent and Bet and Fold stay locked.
	 */
	public void buangKartu()
	{
		disableBetButton(true);
		disableFoldButton(true);
		// check which posible buang kartu request
		BetAction buangAction = null;
		if (m_nextBetAction == BetAction.BUKA_2)
		{
			if (m_finishBuka1)
			{
				m_finishBuka1 = false;
				m_finishBuka2 = false;
				buangAction = BetAction.BUANG_1;
			}
		}
		else if (m_nextBetAction == BetAction.BUKA_3)
		{
			if (m_finishBuka2)
			{
				m_finishBuka2 = false;
				m_finishBuka3 = false;
				buangAction = BetAction.BUANG_2;
			}
		}
		else if (m_nextBetAction == BetAction.BUKA_4)
		{
			if (m_finishBuka3)
			{
				m_finishBuka3 = false;
				m_finishBuka4 = false;
				buangAction = BetAction.BUANG_3;
			}
		}
		
		if (buangAction != null)
		{
			sendBuangKartuRequest(buangAction);
		}
	}

	/**
	 * On a failed send, m_nextBetAction still holds BUKA_2 to BUKA_4. handleKartuSendError
	 * therefore sets back m_finishBuka1 to m_finishBuka3, the same flag buangKartu cleared for
	 * that fold.
	 */
	public void sendBuangKartuRequest(final BetAction action)
	{
		final int type = getBetActionTypeCode(action);		
		Thread sender = new Thread()
		{
			@Override
			public void run()
			{
				BuangKartuRequest request = m_requestMessageCache.getBuangKartuRequest();
				request.setType(type);
				try
				{
					m_requestHandler.sendBuangKartu(request, buangKartuHandler);
				}
				catch(IOException e1)
				{
					e1.printStackTrace();
					handleKartuSendError(m_nextBetAction);
				}
				catch(RequestDataException e1)
				{
					e1.printStackTrace();
					handleKartuSendError(m_nextBetAction);
				}
			}
		};
		
		sender.start();
	}
	
	/**
	 * Routes a result by subtype, using the codes getBetActionTypeCode assigns: 33 goes to the
	 * final stage, and 34 to 36 go to the three folds. Null, any status other than 201, and any
	 * other subtype are dropped.
	 */
	public void handleResultGameResponse(ResultGameResponse response)
	{
		if (response == null)
		{
			return;
		}
		
		if (response.getStatus() != 201)
		{
			return;
		}
		
		int type = response.getSubType();
		
		if (type == 33)
		{
			handleBuka4Response(response);
		}
		else if (type == 34)
		{
			handleBuang1Response(response);
		}
		else if (type == 35)
		{
			handleBuang2Response(response);
		}
		else if (type == 36)
		{
			handleBuang3Response(response);
		}
	}
	
	/**
	 * Stage and fold codes 30 to 36 go in the request's type field. Any other action throws.
	 */
	private int getBetActionTypeCode(BetAction betAction)
	{		
		switch (betAction)
		{
 		   case BUKA_1:
 			  return 30;
 		   case BUKA_2:
 			  return 31;
 		   case BUKA_3:
 			  return 32;
 		   case BUKA_4:
 			  return 33;
 		   case BUANG_1:
 			  return 34;
 		   case BUANG_2:
 			  return 35;
 		   case BUANG_3:
 			   return 36;
 		   default:
 			   throw new IllegalArgumentException(String.format("Unknown bet action: %s", betAction));
		}
	}
	
	/**
	 * Gives each slot a random image from the card array resource, hidden. Each pick is
	 * independent, so images can repeat.
	 */
	private void generateRandomCards()
	{

		TypedArray imgs = getResources().obtainTypedArray(R.array.card_drawables_array);

		Random rand = new Random();
		for (int i = 0; i < cardObject.length; i ++)
		{	
			int rndInt = rand.nextInt(imgs.length());			
			int resID = imgs.getResourceId(rndInt, 0);
			cardObject[i].setBackgroundResource(resID);
			cardObject[i].setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Fixed demo layout in slot order, with slots 2 and 4 face down. All slots start hidden so
	 * startDemo can reveal them.
	 */
	private void arrangeDemoCards()
	{
		String[] demoCard = new String[] {"card_jr","closemini","card_jb","closemini","card_kd","card_ks","card_kc"};		
		for (int i = 0; i < cardObject.length; i ++)
		{	
			int resID = getResources().getIdentifier(demoCard[i], "drawable",getPackageName());
			cardObject[i].setBackgroundResource(resID);
			cardObject[i].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reveals the demo cards one by one on a background thread until setDemo(false). The flag is
	 * checked after each 450 ms sleep, and the thread ends there once the demo is stopped.
	 */
	public void startDemo()
	{
		arrangeDemoCards();
		isDemoRunning = true;
		Runnable demoCardRunnable = new Runnable()
		{	
			@Override
			public void run()
			{
				// Each round reveals slots 1 to 7 at 450 ms steps. At i equal to 7 it hides all
				// slots and the next round begins, so seven reveals and the hide take 3600 ms.
				while(true)
				{
					for (int i = 0; i <= cardObject.length; i ++)
					{	
						final int index = i;
						try
						{
							Thread.sleep(450);
						}
						catch(InterruptedException e)
						{
							e.printStackTrace();
						}
						// Checked after every sleep, so the thread returns within about one 450 ms
						// step of setDemo(false).
						if(getDemo() == false)
						{
							return;
						}
						if(index == cardObject.length)
						{
							makeAllCardsInvisible();
							continue;
						}
						
						cardObject[index].post(new Runnable()
						{	
							@Override
							public void run()
							{
								cardObject[index].setVisibility(View.VISIBLE);
							}
						});
					}
				}
			}	
		};
		
		Thread demoCardThread = new Thread(demoCardRunnable);
		demoCardThread.start();				
	}
	
	private void makeAllCardVisible()
	{
		for (int i = 0; i <cardObject.length; i ++)
		{	
			final int index = i;
			cardObject[i].post(new Runnable()
			{	
				@Override
				public void run()
				{
					cardObject[index].setVisibility(View.VISIBLE);
				}
			});			
		}
	}
	
	/**
	 * Removes each slot's background on the calling thread, unlike the visibility helpers, which
	 * post.
	 */
	private void cleanAllCardObjects()
	{
		for (int i = 0; i < cardObject.length; i ++)
		{
			cardObject[i].setBackgroundResource(0);
		}
	}
	
	public void setDemo(boolean value)
	{
		isDemoRunning = value;
	}
	
	public boolean getDemo()
	{
		return isDemoRunning;
	}
	
	public Drawable[] getTempDrawable()
	{
		return tempDrawable;
	}

	public void setTempDrawable(Drawable[] tempDrawable)
	{
		this.tempDrawable = tempDrawable;
	}
	
	/**
	 * The first bet shows 0 and the other three are blank, which is the idle look of the bet
	 * column.
	 */
	private void resetColokanLabel()
	{
		firstBet.setText("0");
		secondBet.setText("");
		thirdBet.setText("");
		fourthBet.setText("");
		bonusColokan.setText("");
	}
	
	/**
	 * Writes into the next of the four slots and wraps to 0 after the fourth, so a fifth bet
	 * without resetBet overwrites the first.
	 */
	private void addBet(int bet)
	{
		m_bets[m_indexBet] = bet;
		m_indexBet += 1;
		if (m_indexBet > (m_bets.length-1))
		{
			m_indexBet = 0;
		}
		lastBet = bet;
	}
	
	private int getBet(int index)
	{
		return m_bets[index];
	}
	
	/**
	 * Zeros the four bets and restarts the index. lastBet is not touched.
	 */
	public synchronized void resetBet()
	{
		for(int i=0;i<m_bets.length;i++)
		{
			m_bets[i] = 0;
		}
		m_indexBet = 0;
	}
	
	/**
	 * Posts each change to its view, so the demo thread can call it.
	 */
	private void makeAllCardsInvisible()
	{
		for (int i = 0; i <cardObject.length; i ++)
		{	
			final int index = i;
			cardObject[i].post(new Runnable()
			{	
				@Override
				public void run()
				{
					cardObject[index].setVisibility(View.INVISIBLE);
				}
			});			
		}
	}
	
	/**
	 * Each disable helper switches click and enable off together and greys the background with a
	 * SRC_IN filter; enabling clears the filter. The five helpers differ only in the views they
	 * touch.
	 */
	private void disableColokanButton(boolean disable)
	{
		if(disable)
		{
			arrowLeft.setClickable(false);
			arrowLeft.setEnabled(false);
			arrowLeft.getBackground().setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);
			
			arrowRight.setClickable(false);
			arrowRight.setEnabled(false);
			arrowRight.getBackground().setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);
		}
		else
		{
			arrowLeft.setClickable(true);
			arrowLeft.setEnabled(true);
			arrowLeft.getBackground().setColorFilter(null);
			
			arrowRight.setClickable(true);
			arrowRight.setEnabled(true);
			arrowRight.getBackground().setColorFilter(null);
		}
		
	}
	
	private void disableBetButton(boolean disable)
	{
		if(disable)
		{
			betButton.setClickable(false);
			betButton.setEnabled(false);
			betButton.getBackground().setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);
		}
		else
		{
			betButton.setClickable(true);
			betButton.setEnabled(true);
			betButton.getBackground().setColorFilter(null);
		}	
	}
	
	private void disableFoldButton(boolean disable)
	{
		if(disable)
		{
			foldButton.setClickable(false);
			foldButton.setEnabled(false);
			foldButton.getBackground().setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);
		}
		else
		{
			foldButton.setClickable(true);
			foldButton.setEnabled(true);
			foldButton.getBackground().setColorFilter(null);
		}
	}

	private void disableCoinPlus(boolean disable)
	{
		if(disable)
		{
			coinPlus.setClickable(false);
			coinPlus.setEnabled(false);
			coinPlus.getBackground().setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);
		}
		else
		{
			coinPlus.setClickable(true);
			coinPlus.setEnabled(true);
			coinPlus.getBackground().setColorFilter(null);
		}
	}

	private void disableCoinMinus(boolean disable)
	{
		if(disable)
		{
			coinDelete.setClickable(false);
			coinDelete.setEnabled(false);
			coinDelete.getBackground().setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);
		}
		else
		{
			coinDelete.setClickable(true);
			coinDelete.setEnabled(true);
			coinDelete.getBackground().setColorFilter(null);
		}
	}
}
