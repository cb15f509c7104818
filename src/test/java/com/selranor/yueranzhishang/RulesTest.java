/*
 * Calls the game's rules directly instead of through touches: ranking, bullet angles, key mapping,
 * pointer moves, the jump chain, landing, collisions, pickups, platform runs, saved scores and
 * bullets, and HUD drawing. world() gives a loaded level with the runner at y 300 and no enemy, so
 * each case starts from known numbers.
 */
package com.selranor.yueranzhishang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends Driver {
	private final Actor actor = MyCanvas.actor;

	/** A level as the loading thread leaves it, with the runner at rest at y 300 and no enemy. */
	private void world() {
		MyCanvas.loadGameRes();
		MyCanvas.initScene();
		clearEnemies();
		actor.y = 300;
	}

	@Test
	public void rankingInsertsAndShiftsDownOrLeavesTheTable() {
		// Traces: 60 enters between 70 and 50 and pushes 10 out; 100 goes first and drops 30; 50
		// only ties the last entry and 20 is lower, so neither enters; 55 beats 50 and replaces
		// it.
		int[] table = {90, 70, 50, 30, 10};
		System.arraycopy(table, 0, MyCanvas.topScore, 0, 5);
		MyCanvas.paiMing(60);
		assertArrayEquals(new int[] {90, 70, 60, 50, 30}, MyCanvas.topScore);
		MyCanvas.paiMing(100);
		assertArrayEquals(new int[] {100, 90, 70, 60, 50}, MyCanvas.topScore);
		MyCanvas.paiMing(50);
		MyCanvas.paiMing(20);
		assertArrayEquals(new int[] {100, 90, 70, 60, 50}, MyCanvas.topScore);
		MyCanvas.paiMing(55);
		assertArrayEquals(new int[] {100, 90, 70, 60, 55}, MyCanvas.topScore);
	}

	@Test
	public void bulletAngleFollowsAxesDiagonalsAndQuadrants() {
		// Angles count 40 steps of 9 degrees: 0 along +x, 10 along -y, 20 along -x and 30 along
		// +y, with the diagonals halfway at 5, 15, 25 and 35; (0,0) gives 0.
		assertEquals(0, Bullet.getAngle(0, 0));
		assertEquals(0, Bullet.getAngle(9, 0));
		assertEquals(20, Bullet.getAngle(-9, 0));
		assertEquals(10, Bullet.getAngle(0, -9));
		assertEquals(30, Bullet.getAngle(0, 9));
		assertEquals(35, Bullet.getAngle(9, 9));
		assertEquals(5, Bullet.getAngle(9, -9));
		assertEquals(25, Bullet.getAngle(-9, 9));
		assertEquals(15, Bullet.getAngle(-9, -9));
		int[][] aims = {{300, 40}, {40, 300}, {300, -120}, {120, -300}, {-300, 40}, {-40, 300}, {-300, -120}, {-120, -300}};
		for (int[] aim : aims) {
			int angle = Bullet.getAngle(aim[0], aim[1]);
			// The table entry at the angle is read as the x part, and the entry 10 steps on (a
			// quarter turn, wrapped by % 40) as the y part, so atan2 of the two is the flight
			// direction.
			double flies = Math.atan2(Bullet.COS_TABLE[(angle + 10) % 40], Bullet.COS_TABLE[angle]);
			double diff = Math.abs(flies - Math.atan2(aim[1], aim[0]));
			// One table step is 9 degrees.
			assertTrue(aim[0] + "," + aim[1] + " -> " + angle, Math.min(diff, 2 * Math.PI - diff) < Math.toRadians(9));
		}
	}

	@Test
	public void rawKeysMapToTheHandlersKeys() {
		assertEquals(MyCanvas.KEY_UP, view.getKeyTransform(MyCanvas.KEY_NUM2));
		assertEquals(MyCanvas.KEY_DOWN, view.getKeyTransform(MyCanvas.KEY_DOWN_ARROW));
		assertEquals(MyCanvas.KEY_LEFT, view.getKeyTransform(MyCanvas.KEY_LEFT_ARROW));
		assertEquals(MyCanvas.KEY_RIGHT, view.getKeyTransform(MyCanvas.KEY_NUM6));
		assertEquals(MyCanvas.KEY_LEFT_BUTTON, view.getKeyTransform(MyCanvas.KEY_SOFTKEY3));
		assertEquals(MyCanvas.KEY_RIGHT_BUTTON, view.getKeyTransform(MyCanvas.KEY_SOFTKEY2));
		assertEquals(MyCanvas.KEY_7, view.getKeyTransform(MyCanvas.KEY_NUM7));
		assertEquals(MyCanvas.KEY_CODE_STAR, view.getKeyTransform(MyCanvas.KEY_STAR));
		assertEquals(MyCanvas.KEY_OTHERS, view.getKeyTransform('x'));
	}

	@Test
	public void pointerMovesStopOrWrapAtTheEnds() {
		// With bounds 0 and 4, the plain moves stop at the ends, while the cyclic ones wrap 4 to 0
		// and 0 to 4 and otherwise step by one.
		assertEquals(4, Others.pointMoveAdd(0, 4, 4));
		assertEquals(0, Others.pointMoveDecrease(0, 4, 0));
		assertEquals(0, Others.pointMoveAddCyc(0, 4, 4));
		assertEquals(3, Others.pointMoveAddCyc(0, 4, 2));
		assertEquals(4, Others.pointMoveDecreaseCyc(0, 4, 0));
		assertEquals(1, Others.pointMoveDecreaseCyc(0, 4, 2));
	}

	@Test
	public void jumpChainsToDoubleJumpAndFlightThatCostsEnergy() {
		// From init a press jumps at speedY -40, a second press double-jumps at -32, and once the
		// runner falls at 30 a press flies at 16. Held in flight, energy goes from 3 to 1 and then
		// to 0, where flyPress clears.
		actor.init();
		actor.input(5, 5);
		assertEquals(Actor.ACTION_JUMP, actor.status);
		assertEquals(-40, actor.speedY);
		actor.input(5, 5);
		assertEquals(Actor.ACTION_DOUBLEJUMP, actor.status);
		assertEquals(-32, actor.speedY);
		actor.speedY = 30;
		actor.input(5, 5);
		assertEquals(Actor.ACTION_FLY, actor.status);
		assertEquals(16, actor.speedY);
		MyCanvas.hp = 3;
		actor.input(0, 5);
		assertEquals(1, MyCanvas.hp);
		assertTrue(Actor.flyPress);
		actor.input(0, 5);
		assertEquals(0, MyCanvas.hp);
		assertFalse(Actor.flyPress);

		// Pressing while already falling at speedY 8 gives the double jump; springFlag raises the
		// jump to -60; a set wudiCount keeps the runner in RUN.
		actor.init();
		actor.speedY = 8;
		actor.input(5, 0);
		assertEquals(Actor.ACTION_DOUBLEJUMP, actor.status);
		actor.init();
		Prop.springFlag = true;
		actor.input(5, 0);
		assertEquals(-60, actor.speedY);
		actor.init();
		Actor.wudiCount = 3;
		actor.input(5, 0);
		assertEquals(Actor.ACTION_RUN, actor.status);
	}

	@Test
	public void runnerLandsOnAPlatformFromAboveOnly() {
		world();
		for (Map tile : Map.map) {
			tile.isAlive = false;
		}
		// Tile type 1 sits at (200,300). Falling at 20 from y 230, the runner lands: y snaps to
		// 242, speed goes to 0 and status to RUN. From y 280 it stays at 280 and fall becomes 4.
		// fastFlag lands in FASTRUN, and rising with flyPress set leaves fall at 0.
		Map.map[0].init(1, 200, 300);
		actor.changeStatus(Actor.ACTION_JUMP);
		actor.y = 230;
		actor.speedY = 20;
		actor.collideMap();
		assertEquals(242, actor.y);
		assertEquals(0, actor.speedY);
		assertEquals(Actor.ACTION_RUN, actor.status);
		actor.y = 280;
		actor.speedY = 20;
		actor.collideMap();
		assertEquals(280, actor.y);
		assertEquals(4, Actor.fall);
		Prop.fastFlag = true;
		actor.y = 230;
		actor.collideMap();
		assertEquals(Actor.ACTION_FASTRUN, actor.status);
		Actor.flyPress = true;
		actor.speedY = -20;
		actor.collideMap();
		assertEquals(0, Actor.fall);
	}

	@Test
	public void enemyContactStunsCostsEnergyOrKnocksOffOrDies() {
		world();
		// Type 0 at y plus 59 drops hp from 50 to 0, hurts the runner and sets wudiCount to 12,
		// during which a second touch costs nothing. Type 3 level with the runner dies into BANG.
		// Type 1 dies against fast run and against powerup, and powerup costs no hp.
		Enemy enemy = Enemy.enemy[0];
		MyCanvas.hp = 50;
		enemy.init(actor.x, actor.y + 59, 0);
		enemy.collideActor();
		assertEquals(0, MyCanvas.hp);
		assertEquals(Actor.ACTION_HURT, actor.status);
		assertEquals(12, Actor.wudiCount);
		MyCanvas.hp = 50;
		enemy.collideActor();
		assertEquals(50, MyCanvas.hp);
		enemy.init(actor.x, 0, 3);
		enemy.y = actor.y;
		enemy.collideActor();
		assertFalse(enemy.isAlive);
		assertEquals(Actor.ACTION_BANG, actor.status);

		actor.init();
		actor.y = 300;
		Prop.initFastRun();
		enemy.init(actor.x, actor.y + 58, 1);
		enemy.collideActor();
		assertFalse(enemy.isAlive);
		Prop.fastFlag = false;
		Prop.initPowerup(10);
		enemy.init(actor.x, actor.y + 58, 1);
		enemy.collideActor();
		assertFalse(enemy.isAlive);
		assertEquals(50, MyCanvas.hp);
	}

	@Test
	public void pickupsGiveTheirEffectWithEnergyCappedAt193() {
		world();
		Prop prop = Prop.prop[0];
		// Each row is {type, hp before, hp after}: type 0 gives at least 3 and type 2 gives 50,
		// both capped at 193.
		int[][] cases = {{0, 190, 193}, {2, 100, 150}, {2, 180, 193}};
		for (int[] c : cases) {
			MyCanvas.hp = c[1];
			prop.init(c[0], actor.x, actor.y - 30);
			prop.collideActor();
			assertEquals(c[2], MyCanvas.hp);
		}
		assertFalse(prop.isAlive);
		assertTrue(prop.showMessage);
		int bullets = MyCanvas.bulletNum;
		// Type 1 adds a bullet, type 3 sets fastFlag with speedX 30 and type 4 sets springFlag;
		// during BANG a prop is not taken.
		prop.init(1, actor.x, actor.y - 30);
		prop.collideActor();
		assertEquals(bullets + 1, MyCanvas.bulletNum);
		prop.init(3, actor.x, actor.y - 30);
		prop.collideActor();
		assertTrue(Prop.fastFlag);
		assertEquals(30, actor.speedX);
		prop.init(4, actor.x, actor.y - 30);
		prop.collideActor();
		assertTrue(Prop.springFlag);
		actor.changeStatus(Actor.ACTION_BANG);
		prop.init(0, actor.x, actor.y - 30);
		prop.collideActor();
		assertTrue(prop.isAlive);
	}

	@Test
	public void platformsOpenWithARunOfEightAndStopPast14Tiles() {
		world();
		// From screenX 0, createFlat(true) lays eight tiles 57 apart starting at 57, typed 0
		// first, 2 last and 1 between. createFlat(false) brings the count to 10 to 15 live tiles;
		// with slots 0 to 14 live, slot 15 stays dead.
		Map.screenX = 0;
		Map.createFlat(true);
		int alive = 0;
		for (Map tile : Map.map) {
			if (tile.isAlive) {
				assertEquals(57 * (alive + 1), tile.x);
				assertEquals(alive == 0 ? 0 : alive == 7 ? 2 : 1, tile.type);
				alive++;
			}
		}
		assertEquals(8, alive);
		Map.createFlat(false);
		int more = 0;
		for (Map tile : Map.map) {
			more += tile.isAlive ? 1 : 0;
		}
		assertTrue(more >= 10 && more <= 15);
		for (int i = 0; i < Map.map.length; i++) {
			Map.map[i].isAlive = i < 15;
		}
		Map.createFlat(false);
		assertFalse(Map.map[15].isAlive);
	}

	@Test
	public void scoresAndBulletsAreKeptInThePreferences() {
		// Scores round-trip under the key prefix, and a prefix that was never saved loads zeros; a
		// saved bullet count of 3 reloads as 10, while 37 stays 37.
		System.arraycopy(new int[] {5, 4, 3, 2, 1}, 0, MyCanvas.topScore, 0, 5);
		assertTrue(Others.saveGame("paper"));
		MyCanvas.topScore[0] = 0;
		Others.loadGame("paper");
		assertArrayEquals(new int[] {5, 4, 3, 2, 1}, MyCanvas.topScore);
		Others.loadGame("other");
		assertArrayEquals(new int[5], MyCanvas.topScore);
		MyCanvas.bulletNum = 3;
		Others.saveBullet();
		world();
		assertEquals(10, MyCanvas.bulletNum);
		MyCanvas.bulletNum = 37;
		Others.saveBullet();
		world();
		assertEquals(37, MyCanvas.bulletNum);
	}

	@Test
	public void hudClipsTheEnergyBarAndAnchorsTheButtons() throws Exception {
		play();
		// At hp 100 the red fill covers x 174 but not 178. game[3]'s last pixel lands on the
		// screen's bottom-right corner and game[6]'s first pixel lands at (0,360), so both buttons
		// sit flush with the edges.
		MyCanvas.hp = 100;
		frame();
		int red = Color.parseColor("#e53935");
		assertEquals(red, Device.posted.getPixel(76 + 98, 27));
		assertEquals(Color.parseColor("#222222"), Device.posted.getPixel(76 + 102, 27));
		assertEquals(MyCanvas.game[3].getPixel(119, 119), Device.posted.getPixel(799, 479));
		assertEquals(MyCanvas.game[6].getPixel(0, 0), Device.posted.getPixel(0, 360));
		// A mirrored piece whose region runs past its image draws nothing and leaves no clip.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.setCanvas(new Canvas(bitmap));
		Others.drawRegion(g, 0, 0, 20, 20, 0, 0, 1, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		g.setColor(red);
		g.fillRect(30, 30, 5, 5);
		assertEquals(red, bitmap.getPixel(32, 32));
	}
}
