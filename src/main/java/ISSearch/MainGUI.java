/*
 * Builds a small Swing window whose Start, Stop and Reset buttons drive one shared crawler. main
 * creates the window on the event thread and then calls init, which queues the seed URL and sets
 * the crawl depth. Reset clears the crawler's queue and visited list, and init runs again so that
 * a later Start has a URL to begin with.
 */
package ISSearch;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

public class MainGUI extends JFrame
{
	/**
	 * Static so that the static init can reach it; every button and init share this one instance.
	 */
	static ISCrawler crawler = new ISCrawler();
	
	public MainGUI()
	{
		initComponents();
	}
	
	
	private void initComponents()
	{
		
		// For now it's just a test dialogue
		crawler_start = new Button();
		crawler_stop = new Button();
		crawler_reset = new Button();

    // With a null layout, each button's place comes only from its setBounds call; main later sets
    // the frame size itself.
    getContentPane().setLayout(null);

    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setResizable(false);
    crawler_start.setActionCommand("crawler_start");
    crawler_start.setLabel("Start");
    crawler_start.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent evt)
        {
            crawler_startActionPerformed(evt);
        }

    });

    getContentPane().add(crawler_start);
    crawler_start.setBounds(10, 30, 57, 24);
    crawler_stop.setActionCommand("crawler_stop");
    crawler_stop.setLabel("Stop");
    crawler_stop.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent evt)
        {
            crawler_stopActionPerformed(evt);
        }

    });

    getContentPane().add(crawler_stop);
    crawler_stop.setBounds(80, 30, 57, 24);
    crawler_reset.setActionCommand("crawler_reset");
    crawler_reset.setLabel("Reset");
    crawler_reset.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent evt)
        {
            crawler_resetActionPerformed(evt);
        }

    });

    getContentPane().add(crawler_reset);
    crawler_reset.setBounds(150, 30, 49, 24);
    pack();
	}
	
	private void crawler_resetActionPerformed(ActionEvent evt)
	{
		crawler.reset();
		System.out.println("Crawler reset");
		// reset empties the queue, so without reseeding, the next run's loop would find it empty
		// and end at once.
		init();
	}
	
	private void crawler_stopActionPerformed(ActionEvent evt)
	{
		crawler.stop();
		System.out.println("Crawler stopped");
	}
	
	private void crawler_startActionPerformed(ActionEvent evt)
	{
    	// Each press starts one more thread, which waits for the one before it to end.
    	crawler.start();
    	System.out.println("Crawler started");
	}
	
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				MainGUI m = new MainGUI();
				
				m.setSize(215, 110);
				m.setLocationRelativeTo(null);
				m.setTitle("TestGUI");
				m.setVisible(true);	
				
				// Queues the seed before any Start press.
				init();
			}
		});
	}
	
    private Button crawler_reset;
    private Button crawler_start;
    private Button crawler_stop;

    
    static void init()
    {
    	try {
    		URL url = new URL("http://www.seedpages.example/links.htm");
    		// At this point crawl_level is 0, so addLink's check 0 + 1 > depth passes under both
    		// the default depth of 3 and the later depth of 2.
    		crawler.addLink(url);
    	           	
    		// With a depth of 2, run fetches the seed and the pages it links to, since the loop
    		// needs crawl_level < 2.
    		crawler.setCrawlingDepth(2);
    	}
    	catch (MalformedURLException e)
    	{
    	}
    	
    }
}
